/*
 * Picks one banner ad from the JSON config saved under "short_video_banner" and loads it into the
 * container through one of two ad SDKs. loadConfigAds walks the ads of the style with style_id
 * "18" against hour, day and total show counts and a minimum interval kept in AdStatsUtils. It
 * then hands either a chosen ad or the style's final ad to dispatchAd. dispatchAd reports the id
 * to idListener, routes "1" to the CSJ express loader and routes "2" to the unified banner. A
 * failed non-final load falls back to the final ad of style "19", and a failed final load hides
 * the container and calls onAdFailed.
 */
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
import com.zaltavia.module_ad.ad.BannerLayoutLoader
import com.zaltavia.module_ad.gdt.GdtBannerHelper
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data.Ads
import com.zaltavia.utils.bean.AdConfig2Data.BusData
import com.zaltavia.utils.bean.AdConfig2Data.Style
import com.zaltavia.utils.sp.SPUtils

/**
 * The CSJ path casts fl_container to FrameLayout, so a container of any other ViewGroup type fails
 * there with a ClassCastException; the unified banner path accepts any ViewGroup.
 */
class BannerAdLoader(val activity: Activity, val fl_container: ViewGroup) {

    var csjAd: TTNativeExpressAd? = null

    var gdtBanner: UnifiedBannerView? = null

    var adView: View? = null

    private var idListener: BannerAdIdListener? = null

    private var callback: BannerAdCallback? = null

    /**
     * Starts true and is set false once loadConfigAds dispatches an ad. While it is false, a later
     * loadConfigAds call parses the config but runs no selection pass, so a caller has to set it
     * back to true to choose again.
     */
    var loading = true

    fun setIdListener(listener: BannerAdIdListener) {
        idListener = listener
    }

    fun setCallback(listener: BannerAdCallback) {
        callback = listener
    }

    fun destroyAds() {
        csjAd?.destroy()
        gdtBanner?.destroy()
    }

    /**
     * These multiply each ad's total, day and hour caps. One of them grows by 1 when the last ad
     * in the list has reached that cap, so the next pass lets every ad show more often; nothing in
     * this class resets them.
     */
    private var maxScale = 1
    private var dayScale = 1
    private var hourScale = 1

    /**
     * Each pass checks the ads in order and dispatches the first one that has status "0", or that
     * is under all three caps with its interval elapsed. If the last ad is under its caps but
     * still inside its interval, the style's final ad goes out instead. After ten passes without a
     * dispatch the final ad is used too, with empty strings for a null id or code.
     */
    fun loadConfigAds() {
        val config = SPUtils.getInstance().get("short_video_banner", "")
        if (config.isNullOrEmpty()) {
            return
        }
        var ads: ArrayList<Ads>? = null
        var final: Style? = null
        AdConfigParser.fromJson(config, BusData::class.java).styles?.let { styles ->
            for (i in styles.indices) {
                if (styles[i].style_id == "18") {
                    ads = styles[i].ads!!
                    final = styles[i]
                }
            }
        }
        var iteration = 0
        while (loading) {
            iteration++
            if (iteration > 10) {
                // 调用最终广告
                AdStatsUtils.updateBannerCounts()
                dispatchAd(true, final?.final_ad_id ?: "", final?.final_ad_code ?: "")
                break
            } else {
                // 加载配置广告
                ads!!.forEachIndexed { index, ad ->
                    if (ad.status == "0") {
                        AdStatsUtils.updateBannerCounts()
                        loading = false
                        dispatchAd(false, ad.ad_id, ad.code)
                        return
                    } else {
                        AdStatsUtils.updateBannerCounts()
                        AdStatsUtils.setCurrentBannerAd(ads!!, index)
                        // Example: hour = 3 with hourScale 1 gives hourCount 3, so an hour count
                        // of 3 marks the ad as capped; once hourScale is 2 the cap becomes 6. A
                        // null cap becomes 0, and any count of 0 or more already meets it.
                        val maxCount = (ad.max ?: 0) * maxScale
                        val dayCount = (ad.day ?: 0) * dayScale
                        val hourCount = (ad.hour ?: 0) * hourScale
                        val interval = ad.interval ?: 0
                        val hourTemp = AdStatsUtils.getBannerHourCount()
                        val dayTemp = AdStatsUtils.getBannerDayCount()
                        val mCount = AdStatsUtils.getBannerTotalCount()
                        val lastTime = AdStatsUtils.getBannerLastShowTime()
                        // A capped ad is skipped. The scales grow only when the last ad is capped,
                        // and then only for the caps that ad has reached.
                        if (hourTemp >= hourCount || dayTemp >= dayCount || mCount >= maxCount) {
                            if (index == ads!!.size - 1) {
                                if (hourTemp >= hourCount) {
                                    hourScale += 1
                                }
                                if (dayTemp >= dayCount) {
                                    dayScale += 1
                                }
                                if (mCount >= maxCount) {
                                    maxScale += 1
                                }
                            }
                        } else {
                            // interval is in seconds and lastTime in milliseconds. With interval
                            // 30 and a last show 20000 ms ago, 20000 > 30000 is false, so this ad
                            // waits.
                            if (System.currentTimeMillis() - lastTime > interval * 1000) {
                                loading = false
                                AdStatsUtils.updateBannerCounts()
                                dispatchAd(false, ad.ad_id, ad.code)
                                return
                            } else if (index == ads!!.size - 1) {
                                AdStatsUtils.updateBannerCounts()
                                loading = false
                                dispatchAd(true, final?.final_ad_id ?: "", final?.final_ad_code ?: "")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * idListener hears every id, including an empty or unknown one, before any loading starts. Ids
     * outside "1" to "4" do nothing further, and code must be non-null for "1" and "2".
     */
    fun dispatchAd(final: Boolean, id: String?, code: String?) {
        idListener?.onAdId(id)
        when (id) {
            "1" -> {
                loadCsjBanner(final, code!!)
            }
            "2" -> {
                loadGdtBanner(final, code!!)
            }
            "3" -> {
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    private fun loadCsjBanner(final: Boolean, code: String) {
        BannerLayoutLoader().loadBannerLayout(
            activity,
            fl_container as FrameLayout,
            code,
            object : TTAdNative.NativeExpressAdListener {
                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    csjAd?.destroy()
                    ads?.takeIf { it.isNotEmpty() }?.let {
                        // Only the first ad in the list is used. An empty list is skipped.
                        csjAd = it[0]
                        AdStatsUtils.recordBannerShow("csj")
                        callback?.onAdLoaded()
                        val ad = ads[0]
                        bindExpressAd(activity, ad, fl_container)
                        ad.render()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (final) {
                        fl_container.visibility = View.GONE
                        callback?.onAdFailed()
                    } else {
                        // The failure is counted and the config is read again. Each style with
                        // style_id "19" then dispatches its final ad with final = true, so a
                        // second failure ends in onAdFailed. An empty config stops here without
                        // any callback.
                        AdStatsUtils.updateBannerCounts()
                        val config = SPUtils.getInstance().get("short_video_banner", "")
                        if (config.isNullOrEmpty()) {
                            return
                        }
                        AdConfigParser.fromJson(config, BusData::class.java).styles?.let { styles ->
                            for (i in styles.indices) {
                                if (styles[i].style_id == "19") {
                                    dispatchAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code
                                    )
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun loadGdtBanner(final: Boolean, code: String) {
        // Sizes the container to the full screen width at a 640:100 ratio with integer division.
        // For example, a 1080 px wide screen gives a height of 108000 / 640 = 168 px.
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val lp = fl_container.layoutParams
        lp.width = screenWidth
        lp.height = screenWidth * 100 / 640
        fl_container.layoutParams = lp

        gdtBanner?.destroy()
        gdtBanner = GdtBannerHelper.createBanner(this.activity, code, fl_container)
        GdtBannerHelper.setBannerListener(object : GdtBannerHelper.BannerListener {
            // This path reports onAdShown rather than onAdLoaded and makes the container visible
            // again after a hide by an earlier failure.
            override fun onBannerLoaded() {
                callback?.onAdShown()
                fl_container.visibility = View.VISIBLE
                AdStatsUtils.recordBannerShow("gdt")
            }

            override fun onBannerFailed(error: AdError?) {
                if (final) {
                    fl_container.visibility = View.GONE
                    callback?.onAdFailed()
                } else {
                    AdStatsUtils.updateBannerCounts()
                    val config = SPUtils.getInstance().get("short_video_banner", "")
                    if (config.isNullOrEmpty()) {
                        return
                    }
                    AdConfigParser.fromJson(config, BusData::class.java).styles?.let { styles ->
                        for (i in styles.indices) {
                            if (styles[i].style_id == "19") {
                                dispatchAd(true, styles[i].final_ad_id, styles[i].final_ad_code)
                            }
                        }
                    }
                }
            }
        })
        gdtBanner?.loadAD()
    }

    private fun bindExpressAd(
        activity: Activity,
        ad: TTNativeExpressAd,
        container: ViewGroup
    ) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) = Unit

            override fun onAdShow(view: View?, type: Int) = Unit

            override fun onRenderFail(view: View?, msg: String?, code: Int) = Unit

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                container.removeAllViews()
                // The view is detached from any earlier parent first, because ViewGroup.addView
                // throws when the child already has a parent.
                if (view?.parent != null) {
                    (view.parent as ViewGroup).removeAllViews()
                }
                adView = view
                container.addView(view)
                container.visibility = View.VISIBLE
            }
        })
        setupDislike(activity, ad, container, false)
    }

    private fun setupDislike(
        activity: Activity,
        ad: TTNativeExpressAd,
        container: ViewGroup,
        showOnly: Boolean
    ) {
        // With showOnly true no dislike callback is registered; bindExpressAd always passes false.
        if (showOnly) return
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            // Picking any dislike reason clears and hides the container and drops adView. csjAd is
            // kept until the next load or destroyAds.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                container.removeAllViews()
                container.visibility = View.GONE
                adView = null
            }

            override fun onCancel() = Unit

            override fun onShow() = Unit

        })
    }

    /**
     * onAdLoaded comes from the CSJ path when an ad arrives and onAdShown from the unified banner
     * path when it loads. onAdFailed comes only after a final ad fails.
     */
    interface BannerAdCallback {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdFailed()
    }

    interface BannerAdIdListener {
        fun onAdId(id: String?)
    }
}
