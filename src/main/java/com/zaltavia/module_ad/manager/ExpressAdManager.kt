/*
 * Chooses an ad source from the config stored under "news_detail_express" and loads one native
 * express ad into fl_container, through either the TTNativeExpressAd SDK or the
 * NativeExpressADData2 SDK. requestAd walks the ads of the style whose style_id is "10" and checks
 * each one against hour, day and total counts and a minimum interval taken from AdStatsUtils. It
 * then hands the chosen ad_id and code to onAdResult, which notifies the AdIdListener and
 * dispatches to a loader. When a first load fails, it falls back once to the final ad of style
 * "6". The loaded ad is kept in csjAd or gdtAd and is attached to the container only after the SDK
 * reports a successful render.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ad.NativeExpressFullWidthLoader
import com.zaltavia.module_ad.c.FullWidthNativeAd
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * enabled and the three limit factors live per instance and are never reset here. A second
 * requestAd on the same instance therefore breaks out of its first pass at once and skips the
 * final fallback unless enabled is set back to true.
 */
class ExpressAdManager(
    val activity: Activity,
    val fl_container: ViewGroup
) {

    /**
     * Holds the current ad of each SDK, so that destroyAds and the next successful load can
     * destroy it before it is replaced.
     */
    var csjAd: TTNativeExpressAd? = null
    var gdtAd: NativeExpressADData2? = null
    private var adIdListener: AdIdListener? = null
    private var statusListener: AdStatusListener? = null
    /**
     * Used only as the log tag in renderGdtAd.
     */
    val platform = "gdt"
    var enabled = true
    /**
     * These multiply the configured hour, day and max limits. Each starts at 1 and only grows, by
     * one for each pass in which the last source still hit that limit.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    fun setAdIdListener(listener: AdIdListener) { adIdListener = listener }

    fun setStatusListener(listener: AdStatusListener) { statusListener = listener }

    fun destroyAds() {
        csjAd?.destroy()
        gdtAd?.destroy()
    }

    fun requestAd() {
        // An empty or missing config makes requestAd do nothing at all, not even notify the
        // listener.
        val cfg = SPUtils.getInstance().get("news_detail_express","")
        if (!cfg.isNullOrEmpty()) {
            val data = AdConfigParser.parse(cfg,AdConfig2Data.BusData::class.java)
            var selectedStyle: AdConfig2Data.Style? = null
            // Stays null if no style has style_id "10", and the loop below then tries no
            // source.
            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            // The loop does not stop at the first match, so if several styles have style_id "10",
            // the last one wins.
            data.styles?.forEachIndexed { i, style ->
                if (style.style_id == "10") {
                    selectedStyle = data.styles!![i]
                    adsList = data.styles!![i].ads!!
                }
            }

            // Runs up to ten passes over the list. A pass only matters when no source was picked,
            // because any pick returns. forEachIndexed is inline, so each return below leaves
            // requestAd itself, not just the lambda.
            for (attempt in 1..10) {
                if (!enabled) break
                adsList?.forEachIndexed { i: Int, ads: AdConfig2Data.Ads ->
                    if (ads.status == "0") {
                        AdStatsUtils.countRequest()
                        enabled = false
                        onAdResult(false, ads.ad_id, ads.code)
                        return
                    }
                    AdStatsUtils.countRequest()
                    AdStatsUtils.recordAd(adsList, i)
                    // A missing limit counts as 0, which fails the strict less-than test below and
                    // so rejects the source.
                    val maxLimit = (ads.max ?: 0) * maxFactor
                    val dayLimit = (ads.day ?: 0) * dayFactor
                    // Example: hour 2 with hourFactor 1 gives hourLimit 2. If hourCount is already
                    // 2 when the last source is reached, hourFactor becomes 2 and the next pass
                    // allows 4.
                    val hourLimit = (ads.hour ?: 0) * hourFactor
                    val interval = ads.interval ?: 0
                    val hourCount = AdStatsUtils.getHourCount()
                    val dayCount = AdStatsUtils.getDayCount()
                    val maxCount = AdStatsUtils.getMaxCount()
                    val lastShowTime = AdStatsUtils.getLastTime()
                    if (hourCount< hourLimit && dayCount< dayLimit && maxCount<maxLimit) {
                        // interval is in seconds. Example: with interval 30 and the last show 20 s
                        // ago, the test is 20000 > 30000, which is false, so this source is passed
                        // over.
                        if (System.currentTimeMillis() - lastShowTime > interval*1000) {
                            enabled = false
                            onAdResult(false, ads.ad_id, ads.code)
                            return
                        } else if (i == adsList!!.size - 1) {
                            enabled = false
                            AdStatsUtils.countRequest()
                            onAdResult(true, selectedStyle?.final_ad_id ?: "", selectedStyle?.final_ad_code ?: "")
                            return
                        }
                    } else if (i == adsList!!.size - 1) {
                        // Every source hit its limit on this pass: widen the reached limits for the next pass
                        if (hourCount >= hourLimit) hourFactor++
                        if (dayCount >= dayLimit) dayFactor++
                        if (maxCount >= maxLimit) maxFactor++
                    }
                }
            }
            // No source was picked within the allowed passes: fall back to the style's final ad
            if (enabled) {
                // If no style "10" exists, selectedStyle is null. onAdResult then gets an empty id
                // and code, matches no branch and only notifies the listener.
                AdStatsUtils.countRequest()
                onAdResult(true, selectedStyle?.final_ad_id ?: "", selectedStyle?.final_ad_code ?: "")
            }
        }
    }

    /**
     * show true marks a request that is already a fallback, and the loaders then hide the
     * container on failure instead of falling back. The listener hears every id, so one requestAd
     * can report twice when a failed load falls back to style "6".
     */
    fun onAdResult(show: Boolean, adId: String?, adCode: String?) {
        adIdListener?.onAdIdSelected(adId)
        // Ids "3" and "4" only show a toast. Ids "1" and "2" need a non-null adCode.
        when (adId) {
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
            "1" -> loadCsjAd(show, adCode!!)
            "2" -> loadGdtAd(show, adCode!!)
        }
    }

    private fun loadCsjAd(showFallback: Boolean, adCode: String) {
        NativeExpressFullWidthLoader().loadNativeExpressFullWidth(activity, adCode, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                // When a first choice fails, the stored config is parsed again and every style
                // with style_id "6" has its final ad loaded with show true. The chain therefore
                // stops after one fallback.
                if (showFallback) fl_container.visibility = View.GONE
                else {
                    AdStatsUtils.countRequest()
                    val cfg = SPUtils.getInstance().get("news_detail_express","")
                    if (!cfg.isNullOrEmpty()) {
                        val data = AdConfigParser.parse( cfg,AdConfig2Data.BusData::class.java)
                        data.styles?.forEachIndexed { _, style ->
                            if (style.style_id == "6")
                                onAdResult(true, style.final_ad_id, style.final_ad_code)
                        }
                    }
                }
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // The previous ad is destroyed even when the new list is empty.
                csjAd?.destroy()
                // An empty list is skipped.
                if (!ads.isNullOrEmpty()) {
                    csjAd = ads[0]
                    AdStatsUtils.recordSource("csj")
                    setupCsjAd(activity, ads[0], fl_container)
                    // render only starts rendering. The view reaches the container later, in
                    // onRenderSuccess inside setupCsjAd.
                    ads[0].render()
                }
            }
        })
    }

    private fun loadGdtAd(showFallback: Boolean, adCode: String) {
        FullWidthNativeAd().loadAd(activity, adCode, object : NativeExpressAD2.AdLoadListener {
            override fun onNoAD(adError: AdError?) {
                // Mirrors the TTAdNative failure path: it hides the container when the request is
                // already a fallback and otherwise falls back to the final ad of style "6".
                if (showFallback) fl_container.visibility = View.GONE
                else {
                    AdStatsUtils.countRequest()
                    val cfg = SPUtils.getInstance().get("news_detail_express","")
                    if (!cfg.isNullOrEmpty()) {
                        val data = AdConfigParser.parse( cfg,AdConfig2Data.BusData::class.java)
                        data.styles?.forEachIndexed { _, style ->
                            if (style.style_id == "6")
                                onAdResult(true, style.final_ad_id, style.final_ad_code)
                        }
                    }
                }
            }

            override fun onLoadSuccess(adList: List<NativeExpressADData2>?) {
                gdtAd?.destroy()
                val count = adList?.size!!
                if (count > 0) {
                    gdtAd = adList!![0]
                    AdStatsUtils.recordSource("gdt")
                    // The container is cleared both before render and in onRenderSuccess, so the
                    // old ad is gone even if the new one never renders.
                    fl_container.removeAllViews()
                    renderGdtAd(adList!![0], fl_container)
                }
            }
        })
    }

    private fun setupCsjAd(activity: Activity, ad: TTNativeExpressAd, group: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {}

            override fun onAdShow(view: View?, type: Int) {}

            override fun onRenderFail(view: View?, msg: String?, code: Int) {}

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                group.removeAllViews()
                // An Android view can have only one parent, so the view is detached from any
                // earlier parent before addView.
                if (view?.parent != null) {
                    (view.parent as ViewGroup).removeAllViews()
                }
                group.addView(view)
                group.visibility = View.VISIBLE
            }
        })
         // Called with hasChanged false, so the dislike callback is always registered from this
         // path.
         setupDislike(activity, ad, group, false)
    }

    private fun setupDislike(activity: Activity, ad: TTNativeExpressAd, group: ViewGroup, hasChanged: Boolean) {
        if (!hasChanged) {
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onCancel() {}

                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    // Choosing a dislike reason hides both the container and its parent, and the
                    // parent is cast to ViewGroup.
                    group.removeAllViews()
                    group.visibility = View.GONE
                    (group.parent as ViewGroup).visibility = View.GONE
                }

                override fun onShow() {}
            })
        }
    }

    interface AdIdListener {
        /**
         * Called from onAdResult with the chosen ad_id before any loading starts.
         */
        fun onAdIdSelected(adId: String?)
    }

    interface AdStatusListener {
        fun onStart()
        fun onSuccess()
        fun onFailure()
    }

    fun renderGdtAd(ad: NativeExpressADData2, mAdContainer: ViewGroup) {
        mAdContainer.removeAllViews()
        Log.i(
            platform, "renderAd:   eCPM level = " + ad.getECPMLevel() + "  Video duration: " + ad
                .videoDuration
        )
        ad.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(
                    platform,
                    "onClick: $ad"
                )
            }

            override fun onExposed() {
                Log.i(
                    platform,
                    "onExposed: $ad"
                )
            }

            override fun onRenderSuccess() {
                Log.i(
                    platform,
                    "onRenderSuccess: $ad"
                )
                // The view is added only here, once the SDK has rendered. A null adView leaves the
                // container empty and its visibility unchanged.
                mAdContainer.removeAllViews()
                if (ad.adView != null) {
                    mAdContainer.addView(ad.adView)
                    mAdContainer.visibility = View.VISIBLE
                }
            }

            override fun onRenderFail() {
                Log.i(
                    platform,
                    "onRenderFail: $ad"
                )
            }

            override fun onAdClosed() {
                Log.i(
                    platform,
                    "onAdClosed: $ad"
                )
                // Closing removes and hides the view, then destroys the ad.
                mAdContainer.removeAllViews()
                mAdContainer.visibility = View.GONE
                ad.destroy()
            }
        })
        // The media callbacks only log, tagged with platform.
        ad.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(
                    platform,
                    "onVideoCache: $ad"
                )
            }

            override fun onVideoStart() {
                Log.i(
                    platform,
                    "onVideoStart: $ad"
                )
            }

            override fun onVideoResume() {
                Log.i(
                    platform,
                    "onVideoResume: $ad"
                )
            }

            override fun onVideoPause() {
                Log.i(
                    platform,
                    "onVideoPause: $ad"
                )
            }

            override fun onVideoComplete() {
                Log.i(
                    platform,
                    "onVideoComplete: $ad"
                )
            }

            override fun onVideoError() {
                Log.i(
                    platform,
                    "onVideoError: $ad"
                )
            }
        })
        // Rendering is asynchronous here too, and its results arrive through the AdEventListener
        // set above.
        ad.render()
    }
}
