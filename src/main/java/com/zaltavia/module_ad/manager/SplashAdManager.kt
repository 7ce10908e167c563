/*
 * Chooses a splash ad from a cached JSON config and shows it through one of two ad SDKs, falling
 * back to a "final" ad when limits block every entry or a load fails. loadAds reads the
 * "ad_splash_new" preference, takes the ads of the style whose style_id is "1", and checks each
 * ad's hourly, daily, total and interval limits through AdStatsUtils. The chosen id and code go to
 * dispatchLoad, which tells the load listener and, for ids "1" and "2", starts showCsjSplash or
 * showGdtSplash. When a non-final load fails, those callbacks re-read the config and dispatch the
 * style's final ad; when a final load fails, they report finished. Listeners must be set before
 * loadAds, or its events are dropped.
 */
package com.zaltavia.module_ad.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ad.SplashAdLoader
import com.zaltavia.module_ad.gdt.SplashAdManager as GdtSplashAdManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.bean.AdConfig2Data.Ads
import com.zaltavia.utils.bean.AdConfig2Data.BusData
import com.zaltavia.utils.bean.AdConfig2Data.Style
import com.zaltavia.utils.sp.SPUtils

/**
 * The host activity and the views the loaders draw into: splashImage goes to the csj path,
 * skipContainer and adContainer to the gdt path.
 */
class SplashAdManager(
    val activity: Activity,
    val splashImage: ImageView,
    val skipContainer: FrameLayout,
    val adContainer: FrameLayout,
    val skipText: TextView
) {

    private var loadListener: SplashLoadListener? = null
    private var adListener: SplashAdListener? = null
    private var skipListener: SplashSkipListener? = null
    /**
     * Guards the retry loop in loadAds and is set false once an ad is chosen.
     */
    private var running = true
    /**
     * Limit multipliers. Each goes up by one after a pass where the last ad has reached that
     * limit, so limits loosen on each pass; with hour = 2, the next pass allows 4.
     */
    private var if_hour = 1
    private var if_day = 1
    private var if_all = 1


    //声明自定义接口
    interface SplashLoadListener {
        fun onLoad(adId: String?)
    }


    interface SplashAdListener {
        fun onAdLoaded(ad: TTSplashAd?)
        fun onAdFailed()
        fun onAdFinished()
    }

    interface SplashSkipListener {
        fun onSkip()
    }

    fun setOnLoadListener(listener: SplashLoadListener) {
        loadListener = listener
    }

    fun setOnAdListener(listener: SplashAdListener) {
        adListener = listener
    }

    fun setOnSkipListener(listener: SplashSkipListener) {
        skipListener = listener
    }


    /**
     * 开屏广告展示
     */
    fun loadAds() {
        // With no cached config, no ad is tried and the listener hears finished at once.
        val ad_splash = SPUtils.getInstance().get("ad_splash_new", "")
        if (ad_splash.isEmpty()) {
            adListener?.onAdFinished()
            return
        }
        val data = AdConfigParser.fromJson(ad_splash, BusData::class.java)
        var ads: ArrayList<Ads>? = null
        var style: Style? = null
        val styles: ArrayList<Style>? = data.styles
        if (styles != null) {
            for (i in styles.indices) {
                // If several styles have id "1", the last one wins; a null ads list on it throws.
                if (styles[i].style_id == "1") {
                    ads = styles[i].ads!!
                    style = styles[i]
                }
            }
        }
        if (ads == null) {
            adListener?.onAdFinished()
            return
        }
        var sum = 0

        // Each pass scans the ads in order. After 10 passes without a choice, the style's final ad
        // is used.
        while (running) {
            sum++
            if (sum > 10) {
                AdStatsUtils.refreshShowCounts()
                dispatchLoad(true, style?.final_ad_id, style?.final_ad_code)
                return
            }
            for (j in 0 until ads!!.size) {
                // Status "0" selects this ad at once and skips every limit check.
                if (ads!![j].status == "0") {
                    AdStatsUtils.refreshShowCounts()
                    running = false
                    dispatchLoad(false, ads[j].ad_id, ads[j].code)
                    return
                }
                AdStatsUtils.refreshShowCounts()
                // The count reads below come after setCurrentAd(ads, j), so that order must be
                // kept.
                AdStatsUtils.setCurrentAd(ads, j)
                // A null max, day, hour or interval throws here.
                val max = ads[j].max!! * if_all
                val day = ads[j].day!! * if_day
                val hour = ads[j].hour!! * if_hour
                val interval = ads[j].interval!!
                val adShowNumThisHour = AdStatsUtils.getAdShowNumThisHour()
                val adShowNumThisDay = AdStatsUtils.getAdShowNumThisDay()
                val adShowNumTotal = AdStatsUtils.getAdShowNumTotal()
                val adLastShowTime = AdStatsUtils.getAdLastShowTime()
                if (adShowNumThisHour < hour && adShowNumThisDay < day && adShowNumTotal < max) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Interval is in seconds: with 30, more than 30000 ms must have passed since
                    // the last show.
                    if (currentTimeMillis - adLastShowTime > interval * 1000) {
                        running = false
                        dispatchLoad(false, ads[j].ad_id, ads[j].code)
                        return
                    } else if (j == ads!!.size - 1) {
                        running = false
                        AdStatsUtils.refreshShowCounts()
                        dispatchLoad(true, style?.final_ad_id, style?.final_ad_code)
                        return
                    }
                } else if (j == ads!!.size - 1) {
                    if (adShowNumThisHour >= hour) {
                        if_hour++
                    }
                    if (adShowNumThisDay >= day) {
                        if_day++
                    }
                    if (adShowNumTotal >= max) {
                        if_all++
                    }
                }

            }
        }
    }

    /**
     * Ids "3" and "4" only notify the listener, and any other id, including null, does nothing.
     */
    fun dispatchLoad(isFinal: Boolean?, id: String?, code: String?) {
        when (id) {
            "1" -> {
                loadListener?.onLoad(id)
                showCsjSplash(isFinal, code)
            }

            "2" -> {
                loadListener?.onLoad(id)
                showGdtSplash(isFinal, code)
            }

            "3" -> loadListener?.onLoad(id)
            "4" -> loadListener?.onLoad(id)
        }
    }

    private fun showCsjSplash(isFinal: Boolean?, code: String?) {
        // A null code throws before any request is made.
        SplashAdLoader.loadSplashAd(activity, code!!, splashImage, object : SplashAdLoader.SplashAdCallback {
            override fun onSplashLoaded(ad: TTSplashAd?) {
                // onAdLoaded is called even for a null ad, but the interaction listener is only
                // attached to a real one.
                adListener?.onAdLoaded(ad)
                if (ad != null) {
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {
                        }

                        override fun onAdShow(view: View, type: Int) {
                            // Recorded shows feed the counts that loadAds checks against limits.
                            AdStatsUtils.recordShow("csj")
                        }

                        override fun onAdSkip() {
                            skipListener?.onSkip()
                        }

                        // A timeout is reported the same way as a user skip.
                        override fun onAdTimeOver() {
                            skipListener?.onSkip()
                        }


                    })
                }
            }

            override fun onSplashFailed() {
                // A failed final ad ends the flow. Otherwise the config is re-read and the final
                // ad of each style with id "1" is dispatched with isFinal true, so a second
                // failure finishes.
                if (isFinal!!) {
                    adListener?.onAdFinished()
                } else {
                    AdStatsUtils.refreshShowCounts()
                    var ad_splash = SPUtils.getInstance().get("ad_splash_new", "")
                    if (ad_splash.isNotEmpty()) {
                        val data = AdConfigParser.fromJson(ad_splash, BusData::class.java)
                        val styles: ArrayList<Style>? = data.styles
                        if (styles != null) {
                            for (i in styles.indices) {
                                if (styles[i].style_id == "1") {
                                    dispatchLoad(true, styles[i].final_ad_id, styles[i].final_ad_code)
                                }
                            }
                        }
                    } else {
                        adListener?.onAdFinished()
                    }
                }
            }
        })
    }

    private fun showGdtSplash(isFinal: Boolean?, code: String?) {
        // The container is shown before the request so the SDK has a visible view to fill.
        adContainer.visibility = View.VISIBLE
        GdtSplashAdManager.showSplash(activity, code!!, skipContainer, object : GdtSplashAdManager.SplashCallback {
            override fun onDismissed() {
                skipListener?.onSkip()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millis: Long) {

            }

            override fun onLoaded() {
                // The gdt path has no TTSplashAd to pass, so listeners get null.
                adListener?.onAdLoaded(null)
                AdStatsUtils.recordShow("gdt")
            }

            override fun onError(error: AdError) {
                // Hides the skip area so it is not left over the screen after the error.
                skipContainer.visibility = View.GONE
                if (isFinal!!) {
                    adListener?.onAdFinished()
                } else {
                    AdStatsUtils.refreshShowCounts()
                    var ad_splash = SPUtils.getInstance().get("ad_splash_new", "")
                    if (ad_splash.isNotEmpty()) {
                        val data = AdConfigParser.fromJson(ad_splash, BusData::class.java)
                        val styles: ArrayList<Style>? = data.styles
                        if (styles != null) {
                            for (i in styles.indices) {
                                if (styles[i].style_id == "1") {
                                    dispatchLoad(true, styles[i].final_ad_id, styles[i].final_ad_code)
                                }
                            }
                        }
                    } else {
                        adListener?.onAdFinished()
                    }
                }
            }
        })

        // The callback is registered before fetchAndShowIn; getSplashAd must return non-null or
        // this throws.
        val splashAd = GdtSplashAdManager.getSplashAd()
        splashAd!!.fetchAndShowIn(adContainer)

    }


}
