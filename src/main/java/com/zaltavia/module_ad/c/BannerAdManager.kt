/*
 * Builds a banner ad view from the com.qq.e SDK inside a container the caller supplies, and passes
 * its load result to an optional BannerCallback. showBanner creates the view, stores it in
 * bannerView and adds it at screen width; after that, the SDK drives the anonymous listener. The
 * listener fetches the callback through getListener each time an event fires, so setListener works
 * whether it is called before or after showBanner.
 */
package com.zaltavia.module_ad.c

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

class BannerAdManager {

    private var bannerView: UnifiedBannerView? = null
    private var listener: BannerCallback? = null

    fun getBannerView(): UnifiedBannerView? {
        return bannerView
    }

    fun setBannerView(unifiedBannerView: UnifiedBannerView?) {
        bannerView = unifiedBannerView
    }

    fun setListener(listener1: BannerCallback?) {
        listener = listener1
    }

    fun getListener(): BannerCallback? {
        return listener
    }


    interface BannerCallback {
        fun onReceive()

        fun onError(error: AdError?)
    }

    /**
     * context must be an Activity, because it is cast both for the view constructor and for
     * windowManager; any other Context throws ClassCastException. Each call builds a new view and
     * overwrites bannerView with it.
     */
    fun showBanner(context: Context, code: String, fl_banner: ViewGroup): UnifiedBannerView {
        bannerView = UnifiedBannerView(context as Activity, code, object : UnifiedBannerADListener {
            override fun onADReceive() {
                getListener()?.onReceive()
                Log.e("XXXXXXXXXXX", "1111111111111")
            }

            override fun onADExposure() {
            }

            override fun onADClosed() {
                // Hides the whole container instead of removing the banner, so the reserved strip
                // collapses while the view stays attached.
                fl_banner.visibility = View.GONE
            }

            override fun onADClicked() {
            }

            override fun onADLeftApplication() {
            }

            override fun onNoAD(error: AdError?) {
                getListener()?.onError(error)
                Log.e("XXXXXXXXXXX", "2222222222")
                Log.e("XXXXXXXXXXX", error?.errorMsg.toString())
            }

            override fun onADOpenOverlay() {
            }

            override fun onADCloseOverlay() {
            }

        })
        val dm = Point()
        context.windowManager.defaultDisplay.getSize(dm)
        // On a display 1080 px wide, the height is 1080 / 6.4 = 168.75, which rounds to 169 px.
        val bannerParams = FrameLayout.LayoutParams(dm.x, (dm.x / 6.4f).roundToInt())
        // The banner is added at full width with a 6.4:1 aspect ratio.
        fl_banner.addView(bannerView, bannerParams)
        return bannerView as UnifiedBannerView
    }
}
