/*
 * Receives the ad manager's load callback with an ad id and ignores it.
 */
package com.zaltavia.module_task.dialog

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogAdLoadListener : DialogNativeExpressManager.OnLoadListener{
    override fun onLoad(ad_id: String?) {

    }
}
