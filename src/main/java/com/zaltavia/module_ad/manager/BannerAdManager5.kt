/*
 * Chooses one banner ad from the cached "ad_banner_search_new" config and shows it in fl_banner,
 * using one of two SDK loaders. loadAds picks an entry from style "18" by walking its ads against
 * per-ad hour, day and total caps and a minimum interval, then passes the choice to dispatchAd,
 * which routes by ad id. When a non-final ad gets no fill, the callback reads the config again and
 * dispatches the style's final ad with final set, so there is at most one fallback. Listeners must
 * be set before loadAds, because dispatchAd and the SDK callbacks read them when they fire.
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

/**
 *  横幅广告类
 */
class BannerAdManager5(
    val activity: Activity,
    val fl_banner: FrameLayout
) {

    // 广点通banner对象
    var bannerView: UnifiedBannerView? = null
    // 穿山甲banner对象
    var expressBannerAd: TTNativeExpressAd? = null

    private var adIdListener: OnAdIdListener? = null

    private var adListener: OnBannerAdListener? = null

    /**
     * Keeps the while loop in loadAds running; it is set false only when an ad is chosen, and
     * nothing here sets it back to true.
     */
    private var flag = true

    /**
     * hourMultiple, dayMultiple and maxMultiple scale every ad's hour, day and total caps; they
     * grow only when the last ad in the list is over a cap.
     */
    private var hourMultiple = 1

    private var dayMultiple = 1

    private var maxMultiple = 1

    /**
     * onAdLoaded fires from the CSJ path and onAdShown from the GDT path; onAdFailed fires only
     * when a final ad gets no fill.
     */
    interface OnBannerAdListener {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdFailed()
    }

    // 选中广告类型时的回调
    interface OnAdIdListener {
        /**
         * Receives the raw selector ("1" to "4", or a style's final_ad_id), including values
         * dispatchAd does not route.
         */
        fun onAdIdSelected(adId: String?)
    }

    /**
     * Releases whichever SDK banners this instance still holds; either may be null.
     */
    fun destroy() {
        bannerView?.destroy()
        expressBannerAd?.destroy()
    }

    fun setOnAdIdListener(listener: OnAdIdListener) {
        adIdListener = listener
    }

    fun setOnBannerAdListener(listener: OnBannerAdListener) {
        adListener = listener
    }

    /**
     * Does nothing if the config string is missing or empty, or if no style has id "18".
     */
    fun loadAds() {
        var data2 = SPUtils.getInstance().get("ad_banner_search_new", "") as String?
        if (!data2.isNullOrEmpty()) {
            val busData = AdConfigParser.parse(data2, AdConfig2Data.BusData::class.java)
            var style: AdConfig2Data.Style? = null
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.let {
                for (i in 0 until it.size) {
                    if (it[i].style_id == "18") {
                        // banner 广告在 style_id = 18
                        style = it[i]
                        // Only a style with id "18" feeds the loop. If none matches, ads stays
                        // null and the banner is skipped. If "18" appears more than once, the
                        // last match wins.
                        ads = it[i].ads ?: throw NullPointerException()
                    }
                }
            }
            if (ads == null) return
            var loopCount = 0
            // Each pass walks the whole list; a pass ends without a choice when every ad is
            // skipped.
            while (flag) {
                loopCount++
                if (loopCount > 10) {
                    AdStatsUtils.recordAttempt()

                    // 超过10轮仍未选中广告，展示兜底广告
                    dispatchAd(true, style?.final_ad_id, style?.final_ad_code)
                    break
                }
                for (i in 0 until ads!!.size) {
                    // 按顺序进行遍历广告并判断是否满足条件 错误 则index++进行下一条广告的判断
                    val ad = ads!![i]
                    // Status "0" forces this ad at once, ignoring its caps and interval.
                    if (ad.status == "0") {
                        // 判断是否需要直接取这个广告id与类型 服务器下发
                        AdStatsUtils.recordAttempt()
                        flag = false
                        dispatchAd(false, ad.ad_id, ad.code)
                        break
                    }

                    // recordAd(ads, i) is called before the counters are read below.
                    AdStatsUtils.recordAttempt()
                    AdStatsUtils.recordAd(ads!!, i)

                    // 计算各项展示上限
                    val adMax = (ad.max ?: 0) * maxMultiple
                    val adDay = (ad.day ?: 0) * dayMultiple
                    val adHour = (ad.hour ?: 0) * hourMultiple
                    val adInterval = ad.interval ?: 0
                    val hourCount =
                        AdStatsUtils.getHourCount() // 按小时展示次数
                    val dayCount = AdStatsUtils.getDayCount() // 按天展示次数
                    val maxCount = AdStatsUtils.getMaxCount() // 总展示次数
                    val lastShowTime =
                        AdStatsUtils.getLastShowTime() // 上次显示广告的时间

                    // 检查展示次数是否已经达到上限
                    if (hourCount < adHour && dayCount < adDay && maxCount < adMax) {
                        // 检查展示间隔是否已满足条件
                        if (System.currentTimeMillis() - lastShowTime > adInterval * 1000) {
                            // adInterval is in seconds and the elapsed time is in milliseconds:
                            // with interval 30, more than 30000 ms must have passed since
                            // lastShowTime.
                            flag = false
                            dispatchAd(false, ad.ad_id, ad.code)
                            break
                        }

                        // 如果是最后一个广告并且间隔也不满足条件，则强制展示兜底广告
                        if (i == ads!!.size - 1) {
                            // Caps passed but the interval did not on the last ad; an earlier ad
                            // in the same state simply lets the loop try the next one.
                            flag = false
                            AdStatsUtils.recordAttempt()
                            dispatchAd(true, style?.final_ad_id, style?.final_ad_code)
                            break
                        }
                    } else {
                        // 展示次数已达上限，如果是最后一个广告ID则将对应的乘数增加
                        if (i == ads!!.size - 1) {
                            // Example: hour 2 with hourCount 2 fails (2 < 2 is false), so
                            // hourMultiple becomes 2 and the next pass compares against 4.
                            if (hourCount >= adHour) {
                                hourMultiple++
                            }
                            if (dayCount >= adDay) {
                                dayMultiple++
                            }
                            if (maxCount >= adMax) {
                                maxMultiple++
                            }
                        }
                        // After the last ad, this ends the pass with flag still true, so the while
                        // loop starts another pass with the raised caps.
                        continue // 跳过当前遍历
                    }
                }
            }
        }
    }

    /**
     * final is passed through so a failed fallback stops the chain instead of fetching the config
     * again; ids "3" and "4" only show a toast, and any other id only notifies adIdListener.
     */
    fun dispatchAd(final: Boolean, adId: String?, adCode: String?) {
        adIdListener?.onAdIdSelected(adId)
        when (adId) {
            "1" ->{
                // 穿山甲banner

                showCsjBanner(final, adCode)
            }
            "2" ->{
                //广点通banner

                showGdtBanner(final, adCode)
            }
            "3" ->{
                ToastUtil.showToast("加载快手banner")
            }
            "4" ->{
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }


    /**
     * 显示穿山甲banner
     *
     * @param final 是否为兜底广告，失败时不再继续尝试
     * @param adId  广告位代码
     */
    private fun showCsjBanner(`final`: Boolean, adId: String?) {
        // 按 640:100 的比例设置 banner 尺寸
        var width = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)

        //修改layout
        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        // Height keeps a 640:100 ratio with integer division: a 990 px width gives 99000 / 640 =
        // 154 px.
        layoutParams.height = width * 100 / 640

        fl_banner.layoutParams = layoutParams

        // The SDK gets the same size converted to dp; adId here carries the ad code and must not
        // be null.
        ExpressAdManager.loadBannerAd(
            activity,
            adId!!,
            DensityUtils.px2dp(width),
            DensityUtils.px2dp(width * 100 / 640),
            object : ExpressAdManager.ExpressAdListener {
                override fun onAdLoaded(ad: TTNativeExpressAd?) {
                    // The previous CSJ banner is destroyed before the new one is bound into the
                    // same container.
                    expressBannerAd?.destroy()
                    if (ad != null) {
                        expressBannerAd = ad
                        adListener?.onAdLoaded()
                        AdStatsUtils.recordSource("csj")
                        fl_banner.visibility = View.VISIBLE

                        ExpressAdManager.bindAd(activity, ad, fl_banner)

                        ad.render()
                    }
                }

                override fun onNoAd() {
                    // A final ad that fails hides the container; a non-final one falls through to
                    // the style's final ad.
                    if (`final`) {
                        fl_banner.visibility = View.GONE

                        adListener?.onAdFailed()
                    } else {
                        // 加载失败，改为展示兜底广告
                        AdStatsUtils.recordAttempt()

                        var data2 = SPUtils.getInstance().get("ad_banner_search_new", "") as String?
                        if (!data2.isNullOrEmpty()) {
                            val busData = AdConfigParser.parse(data2, AdConfig2Data.BusData::class.java)
                            busData.styles?.let {
                                for (i in 0 until it.size) {
                                    if (it[i].style_id == "18") {
                                        // Runs for every style with id "18", so several matches
                                        // would dispatch several fallbacks.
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

    private fun showGdtBanner(final: Boolean, adCode: String?) {
        // 按 640:100 的比例设置 banner 尺寸
        var width = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)

        val layoutParams = fl_banner.layoutParams
        layoutParams.width = width
        layoutParams.height = width * 100 / 640
        fl_banner.layoutParams = layoutParams

        //加载新广告之前销毁上一个广告
        if (bannerView != null) {
            // The GDT view is created into fl_banner, so the old one is destroyed before it is
            // replaced.
            bannerView!!.destroy()
        }

        bannerView = GdtBannerLoader.loadBannerAd(activity, adCode!!, fl_banner)
        // The callback is registered on GdtBannerLoader itself, not on the view, and it is set
        // before loadAD() below starts the request.
        GdtBannerLoader.setCallback(object : GdtBannerLoader.GdtBannerCallback {
            override fun onAdReceived() {
                adListener?.onAdShown()
                fl_banner.visibility = View.VISIBLE

                AdStatsUtils.recordSource("gdt")
            }

            override fun onNoAd(error: AdError?) {
                if (final) {
                    fl_banner.visibility = View.GONE
                    adListener?.onAdFailed()
                } else {
                    // 加载失败，改为展示兜底广告
                    AdStatsUtils.recordAttempt()
                    var data2 = SPUtils.getInstance().get("ad_banner_search_new", "") as String?
                    if (!data2.isNullOrEmpty()) {
                        val busData = AdConfigParser.parse(data2, AdConfig2Data.BusData::class.java)
                        busData.styles?.let {
                            for (i in 0 until it.size) {
                                if (it[i].style_id == "18") {
                                    // Same fallback as the CSJ path: final is true, so a second
                                    // no-fill hides the banner.
                                    dispatchAd(true, it[i].final_ad_id, it[i].final_ad_code)
                                }
                            }
                        }

                    }

                }
            }
        })
        bannerView?.loadAD()
    }

}
