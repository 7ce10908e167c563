/*
 * Gives empty bodies for the ready, express-ready and failed ad state callbacks, so none of these
 * events has any effect.
 */
package com.zaltavia.module_video.task

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

internal class AdDialogExpressListenerB : DialogNativeExpressManager.AdStateListener {
    override fun onAdReady() {}
    
    override fun onExpressAdReady(ad: TTNativeExpressAd?) {}
    
    override fun onAdFailed() {}
}
