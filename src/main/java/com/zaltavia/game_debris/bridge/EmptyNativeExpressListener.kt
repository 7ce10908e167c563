/*
 * Gives DialogNativeExpressManager a state listener whose ready, express-ready and failure
 * callbacks all do nothing.
 */
package com.zaltavia.game_debris.bridge

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class EmptyNativeExpressListener : DialogNativeExpressManager.AdStateListener {
    override fun onAdReady() {
    }

    override fun onExpressAdReady(data: TTNativeExpressAd?) {
    }

    override fun onAdFailed() {
    }

}
