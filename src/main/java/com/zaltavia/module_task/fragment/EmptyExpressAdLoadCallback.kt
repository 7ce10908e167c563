/*
 * A load listener for native express ads that ignores every load notification.
 */
package com.zaltavia.module_task.fragment

import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyExpressAdLoadCallback : DialogNativeExpressManager.OnLoadListener {
    override fun onLoad(adId: String?) {
        // Do nothing
    }
}
