// Stand-in for the YW task SDK's task page (com.component.dly.xzzq_ywsdk.YwSDK_WebActivity), which
// cannot be had here. open() opens nothing.
package com.component.dly.xzzq_ywsdk

import android.app.Activity

class YwSDK_WebActivity : Activity() {
    companion object {
        @JvmStatic
        fun open(activity: Activity?, taskId: String, type: Int) {
        }
    }
}
