/*
 * Picks a banner ad source from a JSON config cached in SPUtils under "ad_banner_mine_new" and
 * loads it into fl_banner. loadAd takes the ads list of the style with id "19" and checks each
 * entry against hour, day and lifetime show counts and a minimum interval from AdStatsUtils. It
 * hands the chosen ad_id and code to dispatchAd, which routes by ad_id to one of two loaders. A
 * failed non-final load re-reads the config and dispatches the style's final ad, and a failed
 * final load hides the banner. canRequest and the three limit factors persist across calls on the
 * same instance.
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

class BannerAdManager3(
    val activity: Activity,
    val fl_banner: FrameLayout
) {
    var gdtBanner: UnifiedBannerView? = null
    var csjAd: TTNativeExpressAd? = null

    private var listener: OnBannerListener? = null
    private var stateListener: BannerStateListener? = null

    /**
     * Once a dispatch sets this to false, later loadAd calls on this instance skip the loop and
     * return without loading.
     */
    private var canRequest = true

    /**
     * Each factor multiplies its configured limit. When the last entry of a pass is still over a
     * limit, that limit's factor rises by one. For example, hour=3 with curHour=3 is over the
     * limit, so hourFactor becomes 2 and the next pass allows up to 6.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    fun setListener(listener: OnBannerListener) {
        this.listener = listener
    }

    fun setStateListener(listener: BannerStateListener) {
        this.stateListener = listener
    }

    fun loadAd() {
        val adData = SPUtils.getInstance().get("ad_banner_mine_new", "") as String?
        if (adData.isNullOrEmpty()) return

        val config = AdConfigParser.parse(
            adData,
            AdConfig2Data.BusData::class.java
        )

        var adConfig: AdConfig2Data.Style? = null
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        val style = config.styles

        if (style != null) {
            for (i in style.indices) {
                // The loop does not break, so if several styles share id "19", the last one wins.
                if (style[i].style_id == "19") {
                    adConfig = style[i]
                    adsList = style[i].ads
                }
            }
        }

        // 定义变量record来累积次数
        var record = 0

        while (canRequest) {
            // record counts passes over the list. The eleventh pass dispatches the final ad with
            // isFinal true, so the loop ends after at most ten full passes even when no entry
            // qualifies.
            if (++record > 10) {
                AdStatsUtils.logStep()
                dispatchAd(true, adConfig?.final_ad_id, adConfig?.final_ad_code)
                return
            }

            // Returns when no style with id "19" was found or the config has no styles.
            if (adsList == null) return
            for (j in adsList.indices) {
                // Status "0" selects the entry at once, without checking any limits, and blocks
                // later requests.
                if (adsList[j].status == "0") {
                    AdStatsUtils.logStep().also { canRequest = false }
                    dispatchAd(false, adsList[j].ad_id, adsList[j].code)
                    return
                } else {
                    AdStatsUtils.logStep()
                    AdStatsUtils.recordIndex(adsList, j)

                    // A missing limit becomes 0, and no factor can raise it above 0.
                    val maxLimit = (adsList[j].max ?: 0) * maxFactor
                    val dayLimit = (adsList[j].day ?: 0) * dayFactor
                    val hourLimit = (adsList[j].hour ?: 0) * hourFactor
                    // The interval is in seconds and is compared against milliseconds. For
                    // example, interval 30 needs more than 30000 ms since lastShowTime.
                    val intervalLimit = adsList[j].interval ?: 0

                    val curHour = AdStatsUtils.hourCount()
                    val curDay = AdStatsUtils.dayCount()
                    val curMax = AdStatsUtils.maxCount()
                    val lastTime = AdStatsUtils.lastShowTime()

                    val now = System.currentTimeMillis()

                    // 检查各个限制条件是否满足
                    if (curHour >= hourLimit || curDay >= dayLimit || curMax >= maxLimit) {
                        // 到达该遍最后的index时，放宽已达上限的倍数后再来一遍
                        if (j == adsList.size - 1) {
                            if (curHour >= hourLimit) {
                                hourFactor++
                            }
                            if (curDay >= dayLimit) {
                                dayFactor++
                            }
                            if (curMax >= maxLimit) {
                                maxFactor++
                            }
                        }
                    } else if (now - lastTime > intervalLimit * 1000) {
                        canRequest = false
                        dispatchAd(false, adsList[j].ad_id, adsList[j].code)
                        return
                    } else if (j == adsList.size - 1) {
                        canRequest = false
                        AdStatsUtils.logStep()
                        dispatchAd(true, adConfig?.final_ad_id, adConfig?.final_ad_code)
                    }
                }
            }
        }
    }

    fun dispatchAd(
        isFinal: Boolean,
        ad_id: String?,
        ad_code: String?
    ) {
        // The listener is told the id before routing, including ids that load nothing below.
        listener?.onAdIdSelected(ad_id)
        // Ids "3" and "4" only show a toast, and any other id loads nothing.
        when (ad_id) {
            "1" -> loadCsjBanner(isFinal, ad_code)
            "2" -> loadGdtBanner(isFinal, ad_code)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * 使用chuan
     */
    private fun loadCsjBanner(
        final_ad_null: Boolean,
        ad_code: String?
    ) {
        val width = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        // Height keeps a 690:388 ratio. For example, a 1080 px screen where 30 dp is 90 px gives
        // width 990 and height 990*388/690 = 556 after integer division.
        val height = width * 388 / 690
        fl_banner.layoutParams = fl_banner.layoutParams.apply {
            this.width = width
            this.height = height
        }

        ExpressAdManager.loadBannerAd(
            activity,
            ad_code!!,
            DensityUtils.px2dp(width),
            DensityUtils.px2dp(height),
            object : ExpressAdManager.ExpressAdListener {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // The previous ad is destroyed before the null check, so it is released even
                    // when the new result is null.
                    csjAd?.destroy()
                    if (ad == null) return
                    csjAd = ad
                    stateListener?.onLoaded()
                    AdStatsUtils.recordSource("csj")
                    fl_banner.visibility = View.VISIBLE
                    ExpressAdManager.bindAd(activity, ad,fl_banner)
                    ad.render()
                }

                // A non-final failure falls back to the final ad with isFinal true, so a second
                // failure hides the banner instead of retrying.
                override fun onNoAd() {
                    if (final_ad_null) {
                        fl_banner.visibility = View.GONE
                    } else {
                        AdStatsUtils.logStep()

                        val adData = SPUtils.getInstance().get("ad_banner_mine_new", "") as String?
                        if (adData.isNullOrEmpty()) return

                        val config = AdConfigParser.parse(
                            adData,
                            AdConfig2Data.BusData::class.java
                        )
                        val style = config.styles

                        if (style == null) return
                        for (i in style.indices) {
                            if (style[i].style_id == "19") {
                                dispatchAd(true,style[i].final_ad_id, style[i].final_ad_code)
                            }
                        }
                    }
                }
            })
    }

    /**
     * 使用广点通
     */
    private fun loadGdtBanner(final_ad_null: Boolean,ad_code: String?) {
        val width = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        // Only the width is set; the height is left as it was.
        fl_banner.layoutParams = fl_banner.layoutParams.apply {
            this.width = width
        }
        // The old banner is released before the loader builds and returns a new view inside
        // fl_banner.
        gdtBanner?.destroy()
        gdtBanner =
            GdtBannerLoader.loadBanner(activity, ad_code!!,  fl_banner)
        // The callback is registered before loadAD is called below, so load results reach it.
        GdtBannerLoader.setCallback(object : GdtBannerLoader.GdtBannerCallback {
            override fun onLoaded() {
                stateListener?.onReceived()
                fl_banner.visibility = View.VISIBLE
                AdStatsUtils.recordSource("gdt")
            }

            override fun onError(error: AdError?) {
                if (final_ad_null) {
                    fl_banner.visibility = View.GONE
                } else {
                    AdStatsUtils.logStep()

                    val adData = SPUtils.getInstance().get("ad_banner_mine_new", "") as String?
                    if (adData.isNullOrEmpty()) return

                    val config = AdConfigParser.parse(
                        adData,
                        AdConfig2Data.BusData::class.java
                    )

                    // With no styles, the banner is left as it is rather than hidden.
                    val style = config.styles ?: return
                    for (i in style.indices) {
                        if (style[i].style_id == "19") {
                            dispatchAd(true, style[i].final_ad_id, style[i].final_ad_code)
                        }
                    }
                }
            }
        })
        gdtBanner?.loadAD()
    }

    /**
     * Releases whichever of the two ads exists; the fields keep their references.
     */
    fun destroyAds() {
        gdtBanner?.destroy()
        csjAd?.destroy()
    }

    /**
     * In this class, onLoaded is called when the express-ad path succeeds and onReceived when the
     * UnifiedBannerView path succeeds.
     */
    interface BannerStateListener {
        fun onClosed()
        fun onLoaded()
        fun onReceived()
    }

    interface OnBannerListener {
        fun onAdIdSelected(adId: String?)
    }
}
