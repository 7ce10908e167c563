/*
 * Chooses a full-screen video ad from the JSON config saved under "short_video_full_screen" and
 * shows it as soon as it loads. loadConfigAds picks from the ads of the style with style_id "24"
 * using the same cap, scale and interval rules as the banner loader, with its own counters in
 * AdStatsUtils, and passes the choice to dispatchAd. dispatchAd reports the id to idListener and
 * sends "1" to the CSJ full-screen loader. A failed non-final load dispatches the final ad of that
 * same style, and a failed final load calls onAdFailed.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.module_ad.ad.FullScreenVideoLoader
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data.Ads
import com.zaltavia.utils.bean.AdConfig2Data.BusData
import com.zaltavia.utils.bean.AdConfig2Data.Style
import com.zaltavia.utils.sp.SPUtils

class FullScreenAdLoader(val activity: Activity) {

    private var callback: FullScreenAdCallback? = null

    private var idListener: FullScreenAdIdListener? = null

    val platform = "gdt"

    /**
     * Set false when an ad is dispatched. While it is false, loadConfigAds runs no selection pass
     * until a caller sets it back to true.
     */
    var loading = true

    /**
     * These cap multipliers grow by 1 for each cap the last ad has reached in a pass; this class
     * never resets them.
     */
    private var hourScale = 1
    private var dayScale = 1
    private var maxScale = 1

    fun setCallback(listener: FullScreenAdCallback) {
        callback = listener
    }

    fun setIdListener(listener: FullScreenAdIdListener) {
        idListener = listener
    }

    fun loadConfigAds() {
        val config = SPUtils.getInstance().get("short_video_full_screen", "")
        if (config.isNullOrEmpty()) {
            return
        }
        var ads: ArrayList<Ads>? = null
        var final: Style? = null
        AdConfigParser.fromJson(config, BusData::class.java).styles?.let { styles ->
            for (i in styles.indices) {
                if (styles[i].style_id == "24") {
                    ads = styles[i].ads!!
                    final = styles[i]
                }
            }
        }
        // Up to ten passes run. On the eleventh, the final ad is dispatched with empty strings for
        // a null id or code.
        var iteration = 0
        while (loading) {
            iteration++
            if (iteration > 10) {
                // 调用最终广告
                AdStatsUtils.updateFullScreenCounts()
                dispatchAd(true, final?.final_ad_id ?: "", final?.final_ad_code ?: "")
                break
            } else {
                // 加载配置广告
                ads!!.forEachIndexed { index, ad ->
                    if (ad.status == "0") {
                        AdStatsUtils.updateFullScreenCounts()
                        loading = false
                        dispatchAd(false, ad.ad_id, ad.code)
                        return
                    } else {
                        AdStatsUtils.updateFullScreenCounts()
                        AdStatsUtils.setCurrentFullScreenAd(ads!!, index)
                        // Example: day = 5 with dayScale 2 gives dayCount 10, so a day count of 9
                        // passes while a count of 10 makes the ad capped.
                        val maxCount = (ad.max ?: 0) * maxScale
                        val dayCount = (ad.day ?: 0) * dayScale
                        val hourCount = (ad.hour ?: 0) * hourScale
                        val interval = ad.interval ?: 0
                        val hourTemp = AdStatsUtils.getFullScreenHourCount()
                        val dayTemp = AdStatsUtils.getFullScreenDayCount()
                        val mCount = AdStatsUtils.getFullScreenTotalCount()
                        val lastTime = AdStatsUtils.getFullScreenLastShowTime()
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
                            // interval is in seconds, so an interval of 10 needs more than 10000
                            // ms since the last show.
                            if (System.currentTimeMillis() - lastTime > interval * 1000) {
                                loading = false
                                AdStatsUtils.updateFullScreenCounts()
                                dispatchAd(false, ad.ad_id, ad.code)
                                return
                            } else if (index == ads!!.size - 1) {
                                AdStatsUtils.updateFullScreenCounts()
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
     * Unknown ids, including an empty final id, reach only idListener. code must not be null for
     * "1" and "2".
     */
    fun dispatchAd(final: Boolean, id: String?, code: String?) {
        idListener?.onAdId(id)
        when (id) {
            "1" -> {
                loadFullScreenAd(final, code!!)
            }
            "2" -> {
                loadGdtFullScreen(final, code!!)
            }
            "3" -> {
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    /**
     * A new FullScreenVideoLoader is made for each load, and the result is handled entirely in the
     * listener below.
     */
    private fun loadFullScreenAd(final: Boolean, code: String) {
        val fullScreenVideoLoader = FullScreenVideoLoader()
        fullScreenVideoLoader.loadFullScreenVideo(
            activity,
            code,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    // Failure of a final ad reports failure to the callback; no retry happens.
                    if (!final) {
                        AdStatsUtils.updateFullScreenCounts()
                        val config = SPUtils.getInstance().get("short_video_full_screen", "")
                        if (config.isNullOrEmpty()) {
                            // With no config there is nothing to fall back to, so the failure is
                            // reported right away.
                            callback?.onAdFailed()
                            return
                        }
                        AdConfigParser.fromJson(config, BusData::class.java).styles?.let { styles ->
                            for (i in styles.indices) {
                                // The fallback uses the final ad of style "24", the same style the
                                // ads came from. It is sent with final = true, so a second failure
                                // ends in onAdFailed.
                                if (styles[i].style_id == "24") {
                                    dispatchAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code
                                    )
                                }
                            }
                        }
                    } else {
                        callback?.onAdFailed()
                    }
                }

                // Notifies the callback, displays the loaded ad and records a show.
                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    // A null ad produces no callback at all.
                    ad?.let {
                        callback?.onAdLoaded()
                        it.showFullScreenVideoAd(activity)
                        AdStatsUtils.recordFullScreenShow("csj")
                    }
                }

                // Cache notifications are ignored because the ad is shown on load, not on cache.
                override fun onFullScreenVideoCached() {

                }

                override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {
                }

            })
    }

    private fun loadGdtFullScreen(final: Boolean, code: String) {
    }

    interface FullScreenAdIdListener {
        fun onAdId(id: String?)
    }

    /**
     * onAdLoaded fires just before the video is shown. onAdFailed follows a final failure or a
     * retry that finds no config.
     */
    interface FullScreenAdCallback {
        fun onAdLoaded()
        fun onAdShown()
        fun onAdFailed()
    }
}
