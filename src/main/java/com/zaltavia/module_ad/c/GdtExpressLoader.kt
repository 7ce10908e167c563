/*
 * Makes a new NativeExpressAD2 on each call and asks for a single ad.
 */
package com.zaltavia.module_ad.c

import android.app.Activity
import com.qq.e.ads.nativ.express2.NativeExpressAD2

/**
 * Requests one GDT template (express2) ad; the result goes to the caller's listener, which renders
 * it into its own container.
 */
class GdtExpressLoader {
    fun loadExpressAd(activity: Activity, code: String, listener: NativeExpressAD2.AdLoadListener) {
        val ad = NativeExpressAD2(activity, code, listener)
        // Passes a width of 340 and a height of 0; loadAd(1) requests one ad.
        ad.setAdSize(340, 0)
        ad.loadAd(1)
    }
}
