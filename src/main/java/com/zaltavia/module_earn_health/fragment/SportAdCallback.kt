/*
 * Implements the ad-state listener of DialogNativeExpressManager, with all three callbacks left
 * empty, so ad events cause nothing.
 */
package com.zaltavia.module_earn_health.fragment

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class SportAdCallback : DialogNativeExpressManager.AdStateListener {
    override fun onAdReady() {
    }

    override fun onExpressAdReady(mTTNativeExpressAd: TTNativeExpressAd?) {
    }

    override fun onAdFailed() {
    }

}
