/*
 * Picks a banner ad source from the config cached under "ad_banner_game_new" and loads it into the
 * given FrameLayout. requestAd finds style "18" and checks its ad entries against show limits and
 * counts from AdStatsUtils. It passes the chosen entry, or the style's final ad, to dispatchAd.
 * dispatchAd routes to loadCsj or loadGdt, which size the container, load the ad and record each
 * show. When a non-final load fails, the config is read again and the final ad is dispatched with
 * isLast set, so a second failure hides the banner. keepTrying and the scale multipliers are
 * instance state.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ad.ExpressAdManager
import com.zaltavia.module_ad.c.GdtBannerLoader
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

class BannerAdManager2(val activity: Activity, val fl_banner: FrameLayout) {

    /**
     * Loop condition for requestAd; it is set false as soon as an entry or the final ad is
     * dispatched from inside the scan.
     */
    private var keepTrying = true
    /**
     * Multipliers on the configured hour, day and total limits. They start at 1 and only grow,
     * when the last entry of a round is over a limit.
     */
    private var dayScale = 1
    private var hourScale = 1
    private var maxScale = 1
    /**
     * Held so destroy() and the next load of the same network can release the previous ad.
     */
    var gdtBannerView: UnifiedBannerView? = null
    var mTTAd: TTNativeExpressAd? = null

    private var sourceListener: AdSourceListener? = null
    private var statusListener: BannerStatusListener? = null

    interface AdSourceListener {
        fun onAdSource(source: String?)
    }

    /**
     * onAdLoaded comes from the csj path and onAdExposed from the gdt path. onAdHidden fires only
     * when the final attempt fails.
     */
    interface BannerStatusListener {
        fun onAdLoaded()
        fun onAdExposed()
        fun onAdHidden()
    }

    fun setSourceListener(listener: AdSourceListener) {
        this.sourceListener = listener
    }

    fun setStatusListener(listener: BannerStatusListener) {
        this.statusListener = listener
    }

    fun destroy() {
        gdtBannerView?.destroy()
        mTTAd?.destroy()
    }

    /**
     * Scans the entries in rounds until one qualifies; after ten rounds it falls back to the
     * style's final ad.
     */
    fun requestAd() {
        val json = SPUtils.getInstance().get("ad_banner_game_new", "")
        if (json.isNullOrEmpty()) return
        val busData = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
        var tri = 0
        var finalEntry: AdConfig2Data.Style? = null
        var adList: ArrayList<AdConfig2Data.Ads>? = null
        // If several styles have id "18", the last one wins; ads!! throws if that style has no
        // list.
        busData.styles?.forEach {
            if (it.style_id == "18") {
                finalEntry = it
                adList = it.ads!!
            }
        }
        while (keepTrying) {
            tri++
            if (tri > 10) {
                AdStatsUtils.refreshAdStats()
                val source = finalEntry?.final_ad_id
                val adId = finalEntry?.final_ad_code
                dispatchAd(true, source, adId)
                break
            }
            // With no style "18" in the config, adList stays null and this throws.
            val dsplist = adList ?: throw NullPointerException()
            for (i in dsplist.indices) {
                // An entry with status "0" is dispatched at once, without any limit or interval
                // check.
                if (dsplist[i].status == "0") {
                    AdStatsUtils.refreshAdStats()
                    keepTrying = false
                    val source = dsplist[i].ad_id
                    val adId = dsplist[i].code
                    dispatchAd(false, source, adId)
                    break
                }
                AdStatsUtils.refreshAdStats()
                AdStatsUtils.syncAdStats(dsplist, i)
                // A missing limit counts as 0, so that entry never passes, because counts are
                // never below 0. Example: max 5 with maxScale 2 gives a limit of 10.
                val maxLimit = (dsplist[i].max ?: 0) * maxScale
                val dayLimit = (dsplist[i].day ?: 0) * dayScale
                val hourLimit = (dsplist[i].hour ?: 0) * hourScale
                val intervalLimit = dsplist[i].interval ?: 0
                val hourAdCount = AdStatsUtils.getHourShowCount()
                val dayAdCount = AdStatsUtils.getDayShowCount()
                val maxAdCount = AdStatsUtils.getTotalShowCount()
                val lastCt = AdStatsUtils.getLastShowTime()
                if ((hourAdCount < hourLimit) && (dayAdCount < dayLimit) && (maxAdCount < maxLimit)) {
                    val currentTime = System.currentTimeMillis()
                    // The interval is in seconds and is compared in milliseconds; an interval of
                    // 30 needs more than 30000 ms since the last show.
                    if (currentTime - lastCt > intervalLimit * 1000) {
                        keepTrying = false
                        val source = dsplist[i].ad_id
                        val adId = dsplist[i].code
                        dispatchAd(false, source, adId)
                        break
                    }
                    // The last entry is within its limits but its interval has not passed yet, so
                    // the final ad is used. Earlier entries in this state just move on to the next
                    // entry.
                    if (i == dsplist.size - 1) {
                        keepTrying = false
                        AdStatsUtils.refreshAdStats()
                        val source = finalEntry?.final_ad_id
                        val adId = finalEntry?.final_ad_code
                        dispatchAd(true, source, adId)
                    }
                } else {
                    // every source is over a limit: widen the exceeded limits for the next round
                    if (i == dsplist.size - 1) {
                        // Only the last entry's counts decide which scales grow. Example:
                        // hourScale going from 1 to 2 doubles every hour limit in the next round.
                        if (hourAdCount >= hourLimit) hourScale++
                        if (dayAdCount >= dayLimit) dayScale++
                        if (maxAdCount >= maxLimit) maxScale++
                    }
                }
            }
        }
    }

    /**
     * 分发广告加载
     */
    fun dispatchAd(isLast: Boolean, source: String?, adId: String?) {
        // The listener hears the source before routing, even for sources that only show a toast or
        // match no branch.
        sourceListener?.onAdSource(source)
        // Sources "3" and "4" only show a toast; any other value loads nothing.
        when (source) {
            "1" -> loadCsj(isLast, adId)
            "2" -> loadGdt(isLast, adId)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * 加载穿山甲 Banner 广告
     */
    private fun loadCsj(isLast: Boolean, adId: String?) {
        // The width is the screen minus 50dp, in pixels, and the height is 100/640 of it. Example:
        // 1080 px at density 3 gives 930 px wide and 930*100/640 = 145 px high. Both are converted
        // back with px2dp for the request.
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val widthDp = (screenWidth - DensityUtils.dp2px(50f))
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = widthDp
        val heightDp = widthDp * 100 / 640
        layoutParams.height = heightDp
        fl_banner.layoutParams = layoutParams
        // Releases the previous csj ad before a new one replaces it.
        mTTAd?.destroy()
        ExpressAdManager.loadBannerAd(
            activity,
            adId!!,
            DensityUtils.px2dp(widthDp),
            DensityUtils.px2dp(heightDp),
            object : ExpressAdManager.ExpressAdListener {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    if (ad != null) {
                        // Kept so destroy() or the next loadCsj can release it; the container is
                        // shown before binding and rendering.
                        mTTAd = ad
                        statusListener?.onAdLoaded()
                        AdStatsUtils.recordAdShown("csj")
                        fl_banner.visibility = View.VISIBLE
                        ExpressAdManager.bindAd(activity, ad, fl_banner)
                        ad.render()
                    }
                }

                // A failed final ad hides the container. Otherwise the config is read again and
                // each style "18" dispatches its final ad with isLast true, so a second failure
                // ends in onAdHidden.
                override fun onNoAd() {
                    if (isLast) {
                        fl_banner.visibility = View.GONE
                        statusListener?.onAdHidden()
                    } else {
                        AdStatsUtils.refreshAdStats()
                        val json = SPUtils.getInstance().get("ad_banner_game_new", "")
                        if (!json.isNullOrEmpty()) {
                            val adConfig = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
                            adConfig.styles?.let { styles ->
                                styles.forEach {
                                    if (it.style_id == "18") {
                                        dispatchAd(true, it.final_ad_id, it.final_ad_code)
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * 加载优量汇 Banner 广告
     */
    private fun loadGdt(isLast: Boolean, adId: String?) {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val widthDp = (screenWidth - DensityUtils.dp2px(50f))
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = widthDp
        val heightDp = widthDp * 100 / 640
        layoutParams.height = heightDp
        fl_banner.layoutParams = layoutParams
        // Same sizing as loadCsj; the old view is destroyed before a new one is created for this
        // ad code.
        gdtBannerView?.destroy()
        gdtBannerView = GdtBannerLoader.createBannerView(activity, adId!!, fl_banner)
        GdtBannerLoader.setBannerListener(object : GdtBannerLoader.GdtBannerCallback {
            // The container is made visible and the show is counted only on exposure, not when
            // loading finishes.
            override fun onAdExposed() {
                statusListener?.onAdExposed()
                fl_banner.visibility = View.VISIBLE
                AdStatsUtils.recordAdShown("gdt")
            }

            // Same fallback as onNoAd: hide on a final failure, otherwise dispatch style "18"'s
            // final ad as the last try.
            override fun onAdError(e: AdError?) {
                if (isLast) {
                    fl_banner.visibility = View.GONE
                    statusListener?.onAdHidden()
                } else {
                    AdStatsUtils.refreshAdStats()
                    val json = SPUtils.getInstance().get("ad_banner_game_new", "")
                    if (!json.isNullOrEmpty()) {
                        val adConfig = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
                        adConfig.styles?.let { styles ->
                            styles.forEach {
                                if (it.style_id == "18") {
                                    dispatchAd(true, it.final_ad_id, it.final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        })
        // Called after the listener is registered, so the exposure and error callbacks above are
        // in place before loading starts.
        gdtBannerView?.loadAD()
    }
}
