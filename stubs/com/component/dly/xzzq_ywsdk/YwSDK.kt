// Stand-in for the YW task SDK's entry point (com.component.dly.xzzq_ywsdk.YwSDK), which cannot be
// had here. Refreshing the user id or OAID records nothing.
package com.component.dly.xzzq_ywsdk

class YwSDK {
    companion object {
        fun refreshMediaUserId(mediaUserId: String) {
        }

        fun refreshOaid(oaid: String?) {
        }
    }
}
