/*
 * Keeps one shared callback for every banner it makes and fans each SDK event out to it. The
 * callback is read when an event fires, not when the banner is built. Setting a new callback
 * therefore redirects the reports of banners still loading, and a banner loading with no callback
 * set reports nothing.
 */
package com.zaltavia.module_ad.c

import android.app.Activity
import android.view.ViewGroup
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

/**
 * Puts a GDT banner (UnifiedBannerView) into the caller's container. The callers create the view
 * first, then set the callback, then call loadAD(); every report goes to the callback set when it
 * arrives. loadBanner, loadBannerAd and createBannerView are one call under the callers' names, as
 * are setCallback and setBannerListener. Each report reaches all the callback's names for it (the
 * callers each implement one of them).
 */
object GdtBannerLoader {
    /**
     * One value for the whole process, shared by all banners; set it right before loadAD so that
     * the reports are the caller's own.
     */
    private var callback: GdtBannerCallback? = null

    interface GdtBannerCallback {
        /**
         * Every method has an empty default, so callers override only the names they use.
         */
        fun onAdReceived() {}
        fun onLoaded() {}
        fun onAdExposed() {}
        fun onNoAd(error: AdError?) {}
        fun onAdFailed(error: AdError?) {}
        fun onAdError(error: AdError?) {}
        fun onError(error: AdError?) {}
    }

    @JvmStatic
    fun setCallback(listener: GdtBannerCallback?) {
        callback = listener
    }

    @JvmStatic
    fun setBannerListener(listener: GdtBannerCallback?) = setCallback(listener)

    @JvmStatic
    fun loadBanner(activity: Activity, code: String, container: ViewGroup): UnifiedBannerView {
        val view = UnifiedBannerView(activity, code, object : UnifiedBannerADListener {
            override fun onNoAD(error: AdError?) {
                // No ad calls all four failure names in this order. A callback that overrides more
                // than one of them hears the same failure more than once.
                callback?.apply {
                    onNoAd(error)
                    onAdFailed(error)
                    onAdError(error)
                    onError(error)
                }
            }

            override fun onADReceive() {
                // Receipt calls both success names, in this order.
                callback?.apply {
                    onAdReceived()
                    onLoaded()
                }
            }

            override fun onADExposure() {
                callback?.onAdExposed()
            }

            override fun onADClosed() {
                // A closed banner is removed from the container it was placed in, along with
                // anything else in that container.
                container.removeAllViews()
            }

            override fun onADClicked() {}
            override fun onADLeftApplication() {}
            override fun onADOpenOverlay() {}
            override fun onADCloseOverlay() {}
        })
        // The new view replaces whatever the container held, so one container shows one banner.
        container.removeAllViews()
        container.addView(view)
        // The view is returned unloaded; nothing here starts the request.
        return view
    }

    @JvmStatic
    fun loadBannerAd(activity: Activity, code: String, container: ViewGroup): UnifiedBannerView =
        loadBanner(activity, code, container)

    @JvmStatic
    fun createBannerView(activity: Activity, code: String, container: ViewGroup): UnifiedBannerView =
        loadBanner(activity, code, container)
}
