package com.zaltavia.module_ad.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ad.ExpressBannerLoader
import com.zaltavia.module_ad.c.BannerAdManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 *
 * 新闻详情banner广告
 *
 */
class BannerAdManager4(val activity: Activity, val container: ViewGroup) {
    /**
     * Holds the most recent CSJ express ad so that destroy() and the next successful load can
     * release it.
     */
    var expressAd: TTNativeExpressAd? = null
    /**
     * Holds the current GDT banner view; loadGdtAd destroys any previous one before replacing it,
     * and destroy() releases it.
     */
    var bannerView: UnifiedBannerView? = null

    private var adTypeListener: OnAdTypeListener? = null

    private var callback: BannerAdCallback? = null


    /**
     * Releases both SDK ad objects if present; safe to call when neither has loaded, since both
     * fields may still be null.
     */
    fun destroy() {
        expressAd?.destroy()
        bannerView?.destroy()
    }

    /*新闻banner开始*/
    var loadable = true//是否可请求
    /**
     * Multipliers on the hour, day and max caps from the config. Each grows by one whenever the
     * last configured ad is over that cap, so a later pass of the loop allows more. They start at
     * 1 and are never reset in this class.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    fun loadNewsBanner() {
        // An empty string means no config is stored, and then nothing is loaded at all.
        var adConfig = SPUtils.getInstance().get("news_detail_banner", "")
        if (!adConfig.isNullOrEmpty()) {
            var adStyles = AdConfigParser.fromJson(adConfig, AdConfig2Data.BusData::class.java).styles
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            var style: AdConfig2Data.Style? = null
            if (adStyles!=null){
                // If more than one style has style_id "19", the last one wins, because the loop
                // does not break.
                for (i in 0 until  adStyles.size) {
                    if (adStyles[i].style_id == "19") {
                        style = adStyles[i]
                        ads = adStyles[i].ads!!
                    }
                }
            }
            // The count caps the outer loop at ten passes; on the eleventh pass the style's final
            // ad is loaded instead.
            var count = 0
            if (ads == null) return
            // Each pass walks the ads in order. An ad with status "0" is loaded at once, skipping
            // all caps. Any other ad must be under all three scaled caps and past its interval. If
            // none qualifies and the last one fails only the interval, the final ad is loaded. If
            // the last one fails a cap, the factors grow and the loop runs again.
            while (loadable) {
                count++
                if (count > 10) {
                    AdStatsUtils.resetExpiredCounts()
                    loadAdByType(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                    break
                }
                for (i in 0 until ads!!.size) {
                    if (ads[i].status == "0") {
                        AdStatsUtils.resetExpiredCounts()
                        loadable = false
                        loadAdByType(false, ads[i].ad_id, ads[i].code)
                        break
                    } else {
                        AdStatsUtils.resetExpiredCounts()
                        // The counts read below come from AdStatsUtils after selectAd(ads, i), so
                        // they belong to whichever ad selectAd marks.
                        AdStatsUtils.selectAd(ads, i)
                        // Null caps become 0, and 0 times any factor stays 0, so an ad with no
                        // max, day or hour value can never pass the cap check below.
                        val maxValue = (ads[i].max ?: 0) * maxFactor
                        val dayValue = (ads[i].day ?: 0) * dayFactor
                        val hourValue = (ads[i].hour ?: 0) * hourFactor
                        val intervalValue = ads[i].interval ?: 0
                        val latestHourValue = AdStatsUtils.getHourCount()
                        val latestDayValue = AdStatsUtils.getDayCount()
                        val latestMaxValue = AdStatsUtils.getMaxCount()
                        val latestTimeValue = AdStatsUtils.getLastShowTime()

                        if (latestHourValue < hourValue && latestDayValue < dayValue && latestMaxValue < maxValue) {
                            // The interval is in seconds and the clock is in milliseconds. For
                            // example, an interval of 30 requires more than 30000 ms since the
                            // last show.
                            if (System.currentTimeMillis() - latestTimeValue > intervalValue * 1000) {
                                loadable = false
                                loadAdByType(false, ads[i].ad_id, ads[i].code)
                                break
                            } else {
                                if (i == ads.size - 1) {
                                    loadable = false
                                    AdStatsUtils.resetExpiredCounts()
                                    loadAdByType(true, style?.final_ad_id ?: "", style?.final_ad_code ?: "")
                                }
                            }
                        } else if (i == ads.size - 1) {
                            // Example: with hour = 2 and hourFactor = 1 the cap is 2. A count of 2
                            // raises hourFactor to 2, so the next pass allows up to 4.
                            if (latestHourValue >= hourValue) hourFactor++
                            if (latestDayValue >= dayValue) dayFactor++
                            if (latestMaxValue >= maxValue) maxFactor++
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells the type listener which network was chosen before loading. Types "1" and "2" need a
     * non-null codeId. Types "3" and "4" only show a toast, and any other type loads nothing.
     * isLastAd is passed through so that a failure of a fallback ad hides the container instead of
     * trying again.
     */
    fun loadAdByType(isLastAd: Boolean, type: String?, codeId: String?) {
        adTypeListener?.onAdSelected(type)
        when (type) {
            "1" -> loadCsjAd(isLastAd, codeId!!)
            "2" -> loadGdtAd(isLastAd, codeId!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * The callback is read only when an ad loads or renders, so it must be set before
     * loadNewsBanner to receive those events.
     */
    fun setListener(callback: BannerAdCallback) {
        this.callback = callback
    }

    interface BannerAdCallback {
        fun onAdLoaded()
        fun onAdRendered()
        fun onAdError()
    }

    /**
     * The container must be a FrameLayout, because it is cast before the loader is called.
     */
    private fun loadCsjAd(isLastAd: Boolean, codeId: String) {
        ExpressBannerLoader().loadBannerExpress(
            activity, codeId, container as FrameLayout,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    LogUtils.e(AdSdkUtils.tag, "---success-------------csj ------ $code ------ $message")
                    // A failed fallback ad ends the chain by hiding the banner. A failed regular
                    // ad re-reads the stored config and loads the style's final ad with isLastAd
                    // true, so at most one fallback is tried.
                    if (isLastAd) {
                        container.visibility = View.GONE
                    } else {
                        AdStatsUtils.resetExpiredCounts()
                        var adConfig = SPUtils.getInstance().get("news_detail_banner", "")
                        if (!adConfig.isNullOrEmpty()) {
                            var adStyles = AdConfigParser.fromJson(adConfig, AdConfig2Data.BusData::class.java).styles
                            if (adStyles!=null){
                                for (i in 0 until  adStyles.size) {
                                    if (adStyles[i].style_id == "19") {
                                        loadAdByType(true, adStyles[i].final_ad_id,adStyles[i].final_ad_code)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    LogUtils.e(AdSdkUtils.tag, "---success-------------csj")
                    // The previous express ad is destroyed before the new one replaces it.
                    expressAd?.destroy()
                    if (!ads.isNullOrEmpty()) {
                        // Only the first returned ad is used; an empty list is skipped.
                        expressAd = ads[0]
                        //叠加上报
                        AdStatsUtils.addShowCount("csj")
                        callback?.onAdLoaded()
                        val expressAd = ads[0]
                        bindExpressAd(activity, expressAd, container)
                        // render() is called only after bindExpressAd, so that onRenderSuccess is
                        // already set up to attach the view.
                        expressAd.render()
                    }
                }
            })
    }

    private fun loadGdtAd(isLastAd: Boolean, codeId: String) {
        // Sets the banner width to the screen width minus 30dp. For example, a 1080px screen at
        // density 3 gives 1080 - 90 = 990px.
        val windowWidth = activity.resources.displayMetrics.widthPixels
        val layoutParams = container.layoutParams
        layoutParams.width = windowWidth - DensityUtils.dp2px(30f)
        container.layoutParams = layoutParams
        bannerView?.destroy()
        bannerView = BannerAdManager().showBanner(activity, codeId,container)
        BannerAdManager().setListener(object : BannerAdManager.BannerCallback {
            override fun onError(error: AdError?) {
                LogUtils.e(AdSdkUtils.tag, "---success-------------gdt------ ${error?.errorMsg} ------ ${error?.errorCode}")
                // Uses the same fallback rule as the CSJ error path: a fallback failure hides the
                // container, and any other failure loads the style's final ad.
                if (isLastAd) {
                    container.visibility = View.GONE
                } else {
                    AdStatsUtils.resetExpiredCounts()
                    var adConfig = SPUtils.getInstance().get("news_detail_banner", "")
                    if (!adConfig.isNullOrEmpty()) {
                        var adStyles = AdConfigParser.fromJson(adConfig, AdConfig2Data.BusData::class.java).styles
                        if (adStyles!=null){
                            for (i in 0 until  adStyles.size) {
                                if (adStyles[i].style_id == "19") {
                                    loadAdByType(true, adStyles[i].final_ad_id,adStyles[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            // Unlike the CSJ path, the show is counted and onAdRendered is sent only once the
            // banner is received.
            override fun onReceive() {
                LogUtils.e(AdSdkUtils.tag, "---success-------------gdt -----")
                callback?.onAdRendered()
                container.visibility = View.VISIBLE
                AdStatsUtils.addShowCount("gdt")
            }

        })
        // loadAD is called only after the listener has been set, so no result is delivered before
        // the handlers exist.
        bannerView?.loadAD()
    }

    private fun bindExpressAd(activity: Activity, expressAd: TTNativeExpressAd, container: ViewGroup) {
        expressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {

            }

            override fun onAdShow(view: View?, type: Int) {

            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {

            }

            // The express view may still be attached to an older parent. That parent is cleared
            // before the view is added here, because a view cannot have two parents.
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                container.removeAllViews()
                view?.parent?.let {
                    (it as ViewGroup).removeAllViews()
                }
                container.addView(view)
                container.visibility = View.VISIBLE
            }

        })
        bindDislikeCallback(activity, expressAd, container, false)
    }

    /**
     * A dislike callback is only attached when isCancel is false; bindExpressAd always passes
     * false.
     */
    private fun bindDislikeCallback(activity: Activity, expressAd: TTNativeExpressAd, container: ViewGroup, isCancel: Boolean) {
        if (!isCancel) {
            expressAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onCancel() {

                }

                // Choosing a dislike reason hides both the container and its parent. The cast
                // requires the container's parent to be a ViewGroup.
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    container.removeAllViews()
                    container.visibility = View.GONE
                    (container.parent as ViewGroup).visibility = View.GONE
                }

                override fun onShow() {

                }
            })
        }
    }

    /*news banner end*/


    fun setAdSuccessListener(listener: OnAdTypeListener) {
        // The listener set here receives the type from loadAdByType before each load attempt,
        // including fallback loads.
        adTypeListener = listener
    }

    /**
     * Receives the ad type string chosen for each load attempt, even types that only show a toast.
     */
    interface OnAdTypeListener {
        fun onAdSelected(type: String?)
    }

}
