/*
 * Picks and shows one banner ad in flBanner from the config stored under "ad_banner_detail_new",
 * using the style whose id is "18". rotateAds walks that style's ad entries in order and checks
 * each against hourly, daily and total show quotas and a minimum interval read from AdStatsUtils.
 * When no entry qualifies, it falls back to the style's final ad. dispatchAd routes the chosen id
 * either to the CSJ express loader or to the GDT loader. A failed non-final load re-reads the
 * config and dispatches the final ad, while a failed final load hides flBanner and calls
 * onBannerHidden. csjAd and bannerView hold the current ads, so each new load destroys the old one
 * and destroyAds releases both.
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

class BannerAdManager(val activity: Activity, val flBanner: FrameLayout) {

    /**
     * Replaced on each CSJ load; onAdLoaded destroys the previous ad before keeping the new one.
     */
    var csjAd: TTNativeExpressAd? = null
    var bannerView: UnifiedBannerView? = null
    /**
     * Guard for the rotateAds loop. Dispatching an entry sets it false, so a later loadAds on the
     * same instance does nothing until isActive is set back to true. The attempt-limit path leaves
     * it unchanged.
     */
    private var active: Boolean = true
    /**
     * The quota multipliers start at 1 and persist across loadAds calls on this instance. Each one
     * grows by one in any round where the last entry exceeds that quota.
     */
    private var maxFactor: Int = 1
    private var dayFactor: Int = 1
    private var hourFactor: Int = 1
    private var stateListener: BannerStateListener? = null
    private var idListener: BannerAdIdListener? = null

    interface BannerStateListener {
        fun onBannerShown()
        fun onBannerHidden()
        fun onBannerReady()
    }

    interface BannerAdIdListener {
        fun onAdId(id: String?)
    }

    fun setStateListener(listener: BannerStateListener) {
        this.stateListener = listener
    }

    fun setIdListener(listener: BannerAdIdListener) {
        this.idListener = listener
    }

    var isActive: Boolean // callers set it as a property (MenuDetailsActivity)
        get() = active
        set(value) { active = value }

    fun loadAds() {
        val config = SPUtils.getInstance().get("ad_banner_detail_new", "")
        if (config.isNullOrEmpty()) return

        val data = AdConfigParser.parse(config, AdConfig2Data.BusData::class.java)
        val styles = data.styles
        var selectedStyle: AdConfig2Data.Style? = null
        var list: ArrayList<AdConfig2Data.Ads>? = null

        // the banner slot is configured under style id "18"
        for (i in 0 until (styles?.size ?: 0)) {
            if (styles!![i].style_id == "18") {
                selectedStyle = styles[i]
                list = styles[i].ads!!
            }
        }

        rotateAds(list, selectedStyle)
    }

    private fun rotateAds(list: ArrayList<AdConfig2Data.Ads>?, style: AdConfig2Data.Style?) {
        var finished = false
        var attempts = 0

        // At most ten passes are made over the list. The eleventh attempt dispatches the style's
        // final ad as a final load.
        while (active) {
            attempts++
            if (attempts > 10) {
                AdStatsUtils.logBannerRequest()
                dispatchAd(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                finished = true
                break
            }

            val ads = list!!
            for (i in ads.indices) {
                // An entry with status "0" is dispatched at once, with no quota or interval check.
                if (ads[i].status == "0") {
                    AdStatsUtils.logBannerRequest()
                    active = false
                    dispatchAd(false, ads[i].ad_id, ads[i].code)
                    finished = true
                    break
                }

                AdStatsUtils.logBannerRequest()
                // This runs before the counters are read for entry i, and the getters below take
                // no index.
                AdStatsUtils.refreshAdStats(ads, i)

                // A missing quota becomes 0, so the entry counts as exhausted (0 >= 0). The
                // interval is converted from seconds to milliseconds, so 30 becomes 30000.
                val maxCount = (ads[i].max ?: 0) * maxFactor
                val dayCount = (ads[i].day ?: 0) * dayFactor
                val hourCount = (ads[i].hour ?: 0) * hourFactor
                val interval = (ads[i].interval ?: 0) * 1000

                val hourShow = AdStatsUtils.getHourShown()
                val dayShow = AdStatsUtils.getDayShown()
                val maxShow = AdStatsUtils.getMaxShown()
                val lastTime = AdStatsUtils.getLastShownTime()

                // One exhausted limit is enough to skip the entry. Example: with hour 2 and
                // hourShow 2 on the last entry, hourFactor becomes 2, so the next pass allows 4.
                if (hourShow >= hourCount || dayShow >= dayCount || maxShow >= maxCount) {
                    // every ad is over its quota: widen the exhausted limits for the next round
                    if (i == ads.size - 1) {
                        if (hourShow >= hourCount) hourFactor += 1
                        if (dayShow >= dayCount) dayFactor += 1
                        if (maxShow >= maxCount) maxFactor += 1
                    }
                } else {
                    // Example: if lastTime was 10 s ago and interval is 30, then 10000 > 30000 is
                    // false and the next entry is tried.
                    if ((System.currentTimeMillis() - lastTime) > interval) {
                        active = false
                        dispatchAd(false, ads[i].ad_id, ads[i].code)
                        finished = true
                        break
                    } else if (i == ads.size - 1) {
                        active = false
                        AdStatsUtils.logBannerRequest()
                        dispatchAd(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                        finished = true
                        break
                    }
                }
            }

            if (finished) break
        }
    }

    /**
     * idListener receives the id before routing. Ids other than "1" to "4" show nothing and fire
     * no state callback. Ids "3" and "4" only show a toast.
     */
    fun dispatchAd(isFinal: Boolean, adId: String?, code: String?) {
        idListener?.onAdId(adId)
        when (adId) {
            "1" -> showCsjBanner(isFinal, code!!)
            "2" -> showGdtBanner(isFinal, code)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun showCsjBanner(isFinal: Boolean, code: String) {
        // The banner is 30 dp narrower than the screen with a 640:100 aspect. If dp2px(30f) gives
        // 90 on a 1080 px screen, the size is 990 by 990*100/640 = 154 px after integer division.
        val screenWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val widthPx = screenWidth
        val heightPx = screenWidth * 100 / 640

        // The CSJ loader is given dp sizes, while GDT sizes the container in pixels.
        val widthDp = DensityUtils.px2dp(widthPx)
        val heightDp = DensityUtils.px2dp(heightPx)

        ExpressAdManager.loadBannerAd(activity, code, widthDp, heightDp, object : ExpressAdManager.ExpressAdListener {
            override fun onAdLoaded(ad: TTNativeExpressAd?) {
                // The old ad is destroyed even when the new ad is null.
                csjAd?.destroy()
                if (ad != null) {
                    csjAd = ad
                    // onBannerReady fires before the ad is bound and rendered.
                    stateListener?.onBannerReady()
                    AdStatsUtils.reportSource("csj")
                    flBanner.visibility = View.VISIBLE
                    ExpressAdManager.bindAd(activity, ad, flBanner)
                    ad.render()
                }
            }

            override fun onNoAd() {
                if (isFinal) {
                    flBanner.visibility = View.GONE
                    stateListener?.onBannerHidden()
                } else {
                    AdStatsUtils.logBannerRequest()
                    val config = SPUtils.getInstance().get("ad_banner_detail_new", "")
                    if (!config.isNullOrEmpty()) {
                        val styles = AdConfigParser.parse(config, AdConfig2Data.BusData::class.java).styles
                        if (styles != null) {
                            for (i in 0 until styles.size) {
                                if (styles[i].style_id == "18") {
                                    // Each matching style dispatches its final ad with isFinal
                                    // true, so if that also fails the banner is hidden rather than
                                    // retried.
                                    dispatchAd(true, styles[i].final_ad_id, styles[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun showGdtBanner(isFinal: Boolean, code: String?) {
        val screenWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val widthPx = screenWidth
        val heightPx = screenWidth * 100 / 640

        // The container is sized directly in pixels before the GDT view is created.
        val params = flBanner.layoutParams
        params.width = widthPx
        params.height = heightPx
        flBanner.layoutParams = params

        // Destroying the previous view first keeps only one GDT banner alive.
        bannerView?.destroy()
        bannerView = GdtBannerLoader.loadBanner(activity, code!!, flBanner)

        // The callback is set before loadAD, so it is in place when the request starts.
        GdtBannerLoader.setCallback(object : GdtBannerLoader.GdtBannerCallback {
            override fun onAdReceived() {
                stateListener?.onBannerShown()
                flBanner.visibility = View.VISIBLE
                AdStatsUtils.reportSource("gdt")
            }

            // Same fallback as the CSJ path: a non-final failure goes to the final ad, and a final
            // failure hides the banner.
            override fun onAdFailed(error: AdError?) {
                if (isFinal) {
                    flBanner.visibility = View.GONE
                    stateListener?.onBannerHidden()
                } else {
                    AdStatsUtils.logBannerRequest()
                    val config = SPUtils.getInstance().get("ad_banner_detail_new", "")
                    if (!config.isNullOrEmpty()) {
                        val styles = AdConfigParser.parse(config, AdConfig2Data.BusData::class.java).styles
                        if (styles != null) {
                            for (i in 0 until styles.size) {
                                if (styles[i].style_id == "18") {
                                    dispatchAd(true, styles[i].final_ad_id, styles[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        })

        bannerView?.loadAD()
    }

    /**
     * Releases both ads but keeps the references, so calling it twice destroys them again.
     */
    fun destroyAds() {
        bannerView?.destroy()
        csjAd?.destroy()
    }
}
