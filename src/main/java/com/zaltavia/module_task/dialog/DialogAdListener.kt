/*
 * Receives the dialog ad manager's express-ready, ready and failure callbacks, and takes no action
 * on any of them.
 */
package com.zaltavia.module_task.dialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class DialogAdListener : DialogNativeExpressManager.AdStateListener {
    override fun onExpressAdReady(ad: TTNativeExpressAd?) {

    }

    override fun onAdReady() {

    }

    override fun onAdFailed() {

    }
}
