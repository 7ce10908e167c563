/*
 * Tracks one ad load as two flags that are never both true, because ready and failed each clear
 * the other.
 */
package com.zaltavia.module_ad.c

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * What the dialog express ad of a DialogNativeExpressManager / DialogNativeExpressGuideManager has
 * come to: nothing yet, a GDT ad ready, a CSJ express ad ready (kept in [expressAd]), or failed.
 */
class AdState {
    var ready: Boolean = false
        private set
    var failed: Boolean = false
        private set
    var expressAd: TTNativeExpressAd? = null
        private set

    fun onAdReady() {
        ready = true
        failed = false
    }

    fun onExpressAdReady(ad: TTNativeExpressAd?) {
        // The given ad is stored even when null. onAdReady, used for GDT, never touches expressAd.
        expressAd = ad
        onAdReady()
    }

    fun onAdFailed() {
        // A failure leaves any stored expressAd in place.
        ready = false
        failed = true
    }
}
