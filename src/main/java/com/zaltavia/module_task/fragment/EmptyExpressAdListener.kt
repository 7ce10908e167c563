/*
 * An ad state listener whose ready, express-ad-ready and failed callbacks all do nothing, so
 * passing it leaves every ad state change unhandled.
 */
package com.zaltavia.module_task.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyExpressAdListener : DialogNativeExpressManager.AdStateListener {
    override fun onAdReady() {
        // Do nothing
    }

    override fun onExpressAdReady(ad: TTNativeExpressAd?) {
        // Do nothing
    }

    override fun onAdFailed() {
        // Do nothing
    }
}
