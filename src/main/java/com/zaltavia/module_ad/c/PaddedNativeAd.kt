/*
 * Loads and renders a native express ad whose width is the screen width minus 30 dp. It works as a
 * handshake: loadAd requests one ad and reports to the caller's AdLoadListener, the caller stores
 * the returned data with setNativeAd, and renderAd attaches an event listener and a media listener
 * that only logs. renderAd then asks the ad to render and places its view in the container on
 * success. When the ad is closed, the container is cleared and hidden and the ad data is
 * destroyed.
 */
package com.zaltavia.module_ad.c

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.zaltavia.utils.DensityUtils

class PaddedNativeAd{
    private val platform = "gdt"
    private var nativeAd: NativeExpressADData2? = null

    fun getPlatform(): String {
        return platform
    }

    fun setNativeAd(nativeExpressADData2: NativeExpressADData2?) {
        nativeAd = nativeExpressADData2
    }

    fun getNativeAd(): NativeExpressADData2?{
        return nativeAd
    }

    fun loadAd(activity: Activity,codeid: String, listerner: NativeExpressAD2.AdLoadListener){

        val metrics = activity.resources.displayMetrics
        // 30 dp is converted to pixels and subtracted, then the result is turned back into dp for
        // setAdSize, so the ad is requested 30 dp narrower than the screen.
        val widthPixels = metrics.widthPixels - DensityUtils.dp2px(30f)
        val nativeExpressAD2 = NativeExpressAD2(activity, codeid, listerner)

        //设置广告的宽高单位dp
        nativeExpressAD2.setAdSize(DensityUtils.px2dp(widthPixels), 0)
        // Requests a single ad. Nothing is kept here, so the result reaches this class only
        // through setNativeAd.
        nativeExpressAD2.loadAd(1)
    }

    fun renderAd(
        mAdContainer: FrameLayout
    ) {
        // Every access to nativeAd uses !!, so setNativeAd with a non-null value must come first
        // or this throws NullPointerException.
        mAdContainer.removeAllViews()

        Log.i(getPlatform(), "renderAd:   eCPM level = " + nativeAd!!.ecpmLevel + "  Video duration: " + nativeAd!!.videoDuration)

        nativeAd!!.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(getPlatform(), "onClick: " + getNativeAd())

            }

            override fun onRenderSuccess() {
                Log.i(getPlatform(), "onRenderSuccess: " + getNativeAd())
                // The view is added only after the SDK reports a successful render; if adView is
                // null, the container stays empty.
                mAdContainer!!.removeAllViews()
                if (getNativeAd()!!.adView != null) {
                    mAdContainer!!.addView(getNativeAd()!!.adView)
                }
            }

            override fun onExposed() {
                Log.i(getPlatform(), "onExposed: " + getNativeAd())

            }

            override fun onRenderFail() {
                Log.i(getPlatform(), "onRenderFail: " + getNativeAd())

            }

            override fun onAdClosed() {
                Log.i(getPlatform(), "onAdClosed: " + getNativeAd())
                mAdContainer!!.removeAllViews()
                mAdContainer.visibility = View.GONE
                getNativeAd()!!.destroy()
            }
        })
        nativeAd!!.setMediaListener(object : MediaEventListener {
            override fun onVideoPause() {
                Log.i(getPlatform(), "onVideoPause: " + getNativeAd())

            }

            override fun onVideoResume() {
                Log.i(getPlatform(), "onVideoResume: " + getNativeAd())

            }

            override fun onVideoError() {
                Log.i(getPlatform(), "onVideoError: " + getNativeAd())
            }

            override fun onVideoComplete() {
                Log.i(getPlatform(), "onVideoComplete: " + getNativeAd())

            }

            override fun onVideoCache() {
                Log.i(getPlatform(), "onVideoCache: " + getNativeAd())
            }

            override fun onVideoStart() {
                Log.i(getPlatform(), "onVideoStart: " + getNativeAd())

            }
        })
        nativeAd!!.render()
    }

    private fun destroyAd() {
        Log.d(platform, "destroyAD")
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }

    }

}
