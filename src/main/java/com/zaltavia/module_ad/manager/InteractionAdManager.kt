/*
 * Picks and shows an interaction ad inside a given container, using the strategies of style "26"
 * from a JSON config stored under "short_video_interaction". loadAds walks those strategies in
 * order, checks each one's hour, day and total limits and its minimum interval against counters
 * kept by AdStatsUtils, and passes the first eligible strategy, or the style's final ad, to
 * dispatchAd. dispatchAd reports the chosen id to the AdIdListener and sends id "1" to the CSJ
 * express loader. That loader's callbacks render the ad into the container, notify the
 * AdStateListener, and fall back to the final ad on error. The limit scales and the looping flag
 * are instance state, so they carry over between calls; destroy releases the ads held.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.zaltavia.module_ad.ad.InteractionExpressLoader
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

class InteractionAdManager(
    val activity: Activity,
    val container: ViewGroup
) {
    private var adIdListener: AdIdListener? = null
    private var stateListener: AdStateListener? = null
    /**
     * Held so a later load or destroy can release it. It is replaced by the first ad of each
     * successful CSJ load.
     */
    var feedAd: TTNativeExpressAd? = null
    var bannerView: UnifiedBannerView? = null
    /**
     * Set to false once a strategy or final ad is dispatched. Nothing shown sets it back to true,
     * so a later loadAds call on the same instance skips the selection loop.
     */
    var looping = true
    /**
     * Multipliers on each strategy's limits. They start at 1 and only grow, once per round in
     * which the last strategy has reached that limit.
     */
    private var hourScale = 1
    private var dayScale = 1
    private var maxScale = 1

    interface AdIdListener {
        fun onAdIdResolved(adId: String?)
    }

    interface AdStateListener {
        fun onAdLoaded()
        fun onAdClosed()
        fun onAdFailed()
    }

    /**
     * Releases both held ads. Either may be null, in which case nothing happens for it.
     */
    fun destroy() {
        feedAd?.destroy()
        bannerView?.destroy()
    }

    fun setAdIdListener(listener: AdIdListener) { adIdListener = listener }
    fun setStateListener(listener: AdStateListener) { stateListener = listener }

    /**
     * Runs selection rounds over the style-"26" strategies until one is dispatched or more than
     * ten rounds have passed. If the stored config is empty, it does nothing.
     */
    fun loadAds() {
        val json = SPUtils.getInstance().get("short_video_interaction", "")
        if (!json.isNullOrEmpty()) {
            val busData = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
            var list: ArrayList<AdConfig2Data.Ads>? = null
            var mStyle: AdConfig2Data.Style? = null
            busData.styles?.let {
                for (i in it.indices) {
                    // If several styles carry id "26", the last one wins.
                    if (it[i].style_id == "26") {
                        mStyle = it[i]
                        list = it[i].ads!!
                    }
                }
            }
            var count = 0
            // Each pass over the strategies is one round. The scales raised at the end of a round
            // loosen the limits for the next round.
            while (looping) {
                count++
                // after ten rounds without a usable ad, fall back to the style's final ad
                if (count > 10) {
                    AdStatsUtils.refreshInteractionCounts()
                    dispatchAd(true, mStyle?.final_ad_id ?: "", mStyle?.final_ad_code ?: "")
                    break
                }
                list!!.let { strategies ->
                    for (i in strategies.indices) {
                        // A strategy with status "0" is dispatched at once, without any limit or
                        // interval check.
                        if (strategies[i].status == "0") {
                            AdStatsUtils.refreshInteractionCounts()
                            looping = false
                            dispatchAd(false, strategies[i].ad_id, strategies[i].code)
                            break
                        }
                        AdStatsUtils.refreshInteractionCounts()
                        AdStatsUtils.selectInteractionAd(strategies, i)
                        // A missing limit becomes 0, and a scaled 0 stays 0. For example, max 5
                        // with maxScale 2 allows 10 total shows.
                        val max = (strategies[i].max ?: 0) * maxScale
                        val day = (strategies[i].day ?: 0) * dayScale
                        val hour = (strategies[i].hour ?: 0) * hourScale
                        // Interval is in seconds. For example, 30 means more than 30000 ms must
                        // pass since the last show; a missing interval only needs a positive gap.
                        val interval = strategies[i].interval ?: 0
                        val dHour = AdStatsUtils.getInteractionHourCount()
                        val dDay = AdStatsUtils.getInteractionDayCount()
                        val dMax = AdStatsUtils.getInteractionTotalCount()
                        val dInterval = AdStatsUtils.getInteractionLastShowTime()
                        // All three counters must be under their scaled limits. If any one has
                        // reached its limit, this strategy is passed over.
                        if (dHour < hour && dDay < day && dMax < max) {
                            if (System.currentTimeMillis() - dInterval > interval * 1000) {
                                looping = false
                                dispatchAd(false, strategies[i].ad_id, strategies[i].code)
                                break
                            }
                            // The limits are fine but the interval has not passed. On the last
                            // strategy, this switches to the style's final ad; earlier strategies
                            // move on to the next one.
                            if (i == strategies.size - 1) {
                                looping = false
                                AdStatsUtils.refreshInteractionCounts()
                                dispatchAd(
                                    true,
                                    mStyle?.final_ad_id ?: "",
                                    mStyle?.final_ad_code ?: ""
                                )
                                break
                            }
                            continue
                        }
                        // every limit is used up: widen the exhausted limits for the next round
                        if (i == strategies.size - 1) {
                            // This is reached when any single limit is hit, not only all three.
                            // For example, with hour 1 and dHour 1, hourScale becomes 2, so two
                            // hourly shows pass in the next round.
                            if (dHour >= hour) hourScale++
                            if (dDay >= day) dayScale++
                            if (dMax >= max) maxScale++
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the id first, then routes it. Ids other than "1" to "4" only reach the listener. Id
     * "1" requires a non-null code.
     */
    fun dispatchAd(isFinal: Boolean, adId: String?, code: String?) {
        adIdListener?.onAdIdResolved(adId)
        when (adId) {
            "1" -> loadCsjFeedAd(isFinal, code!!)
            "2" -> loadGdtBanner(isFinal, code)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadCsjFeedAd(isFinal: Boolean, code: String) {
        InteractionExpressLoader().loadInteractionExpress(
            activity, code,
            object : TTAdNative.NativeExpressAdListener {
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // The previous ad is destroyed before the list is checked, even when the new
                    // list is empty.
                    feedAd?.destroy()
                    ads?.takeIf { it.isNotEmpty() }?.let {
                        // Only the first ad is used; an empty list is skipped.
                        feedAd = it[0]
                        AdStatsUtils.recordInteractionShow("csj")
                        stateListener?.onAdLoaded()
                        // Listeners are attached before render() so that the render and dislike
                        // callbacks are in place when rendering finishes.
                        bindAd(activity, it[0], container)
                        it[0].render()
                    }
                }
                override fun onError(code: Int, message: String?) {
                    // A failed final ad ends the chain and hides the container; a failed ordinary
                    // ad falls back to the final ad of style "26" instead.
                    if (isFinal) {
                        stateListener?.onAdFailed()
                        container.visibility = View.GONE
                    } else {
                        AdStatsUtils.refreshInteractionCounts()
                        val json = SPUtils.getInstance().get("short_video_interaction", "")
                        if (!json.isNullOrEmpty()) {
                            val busData = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
                            // Every style with id "26" dispatches its final ad. The dispatch is
                            // marked final, so a second failure hides the container instead of
                            // looping.
                            busData.styles?.let {
                                for (i in it.indices) {
                                    if (it[i].style_id == "26") {
                                        dispatchAd(true, it[i].final_ad_id, it[i].final_ad_code)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    private fun loadGdtBanner(isFinal: Boolean, code: String?) {
    }

    private fun bindAd(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup) {
        ad.setExpressInteractionListener(ExpressRenderListener(container))
        // Passing false always installs the dislike callback.
        setDislikeCallback(activity, ad, container, false)
    }

    private fun setDislikeCallback(
        activity: Activity, ad: TTNativeExpressAd,
        container: ViewGroup, dislikeSkip: Boolean
    ) {
        // When dislikeSkip is true, the ad keeps whatever dislike handling it already had.
        if (!dislikeSkip) {
            ad.setDislikeCallback(activity, DislikeListener(container))
        }
    }

    class ExpressRenderListener(private val group: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {}
        override fun onAdShow(view: View?, type: Int) {}
        override fun onRenderFail(view: View?, msg: String?, code: Int) {}
        /**
         * Shows the rendered view in the container only after rendering has succeeded.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            group.removeAllViews()
            // A View can have only one parent, and addView throws if it already has one. This
            // clears the whole current parent, not just this view.
            view?.parent?.let { (it as ViewGroup).removeAllViews() }
            group.addView(view)
            group.visibility = View.VISIBLE
        }
    }

    class DislikeListener(private val group: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onShow() {}
        override fun onCancel() {}
        /**
         * Empties and hides the container and also hides its parent, which must be a ViewGroup for
         * the cast to succeed.
         */
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            group.removeAllViews()
            group.visibility = View.GONE
            (group.parent as ViewGroup).visibility = View.GONE
        }
    }
}
