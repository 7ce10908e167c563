/*
 * Narrows GdtBannerLoader to a two-method listener. It shares that loader's single callback, so a
 * listener set here replaces any callback set through GdtBannerLoader, and the other way round.
 */
package com.zaltavia.module_ad.gdt

import android.app.Activity
import android.view.ViewGroup
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.c.GdtBannerLoader

/**
 * The GDT banner under the names BannerAdLoader calls: createBanner puts the banner view into the
 * container, and the listener set before loadAD() hears loaded or failed.
 */
object GdtBannerHelper {
    interface BannerListener {
        fun onBannerLoaded()
        fun onBannerFailed(error: AdError?)
    }

    @JvmStatic
    fun createBanner(activity: Activity, code: String, container: ViewGroup): UnifiedBannerView =
        GdtBannerLoader.loadBanner(activity, code, container)

    @JvmStatic
    fun setBannerListener(listener: BannerListener?) {
        // Only onAdReceived and onNoAd are wired, so exposure and the other failure names don't
        // reach the listener. A null listener clears the shared callback, and later banner reports
        // go nowhere.
        GdtBannerLoader.setCallback(if (listener == null) null else object : GdtBannerLoader.GdtBannerCallback {
            override fun onAdReceived() = listener.onBannerLoaded()
            override fun onNoAd(error: AdError?) = listener.onBannerFailed(error)
        })
    }
}
