/*
 * loadNativeAd resolves a code from SP synchronously, then hands it to FeedAdLoader. That loader's
 * listener decides the container's visibility: GONE when there is no ad, and VISIBLE before the
 * first returned ad is rendered.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.ad.ExpressInteractionListener
import com.zaltavia.module_ad.ad.FeedAdLoader
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * The short-video page's native (CSJ template) ads: slot [index] takes the code of the
 * "short_video_express" config's style at that position (its first ad, else its final ad) and the
 * rendered ad goes into the container. No config, no code or no ad hides the container.
 */
object NativeAdLoader {
    const val CONFIG_KEY = "short_video_express"

    @JvmStatic
    fun loadNativeAd(activity: Activity, container: ViewGroup, index: Int) {
        val code = codeFor(index)
        if (code.isNullOrEmpty()) {
            container.visibility = View.GONE
            return
        }
        FeedAdLoader().loadAd(activity, code, object : FeedAdLoader.FeedAdListener {
            override fun onNoAd() {
                container.visibility = View.GONE
            }

            override fun onAdLoaded(ads: List<TTNativeExpressAd>) {
                // Only the first ad of the returned list is used; the rest are never rendered.
                val ad = ads[0]
                container.visibility = View.VISIBLE
                ad.setExpressInteractionListener(ExpressInteractionListener(container))
                ad.render()
            }
        })
    }

    private fun codeFor(index: Int): String? {
        val json = SPUtils.getInstance().get(CONFIG_KEY, "")
        if (json.isNullOrEmpty()) return null
        val styles = try {
            AdConfigParser.parse(json, AdConfig2Data.BusData::class.java).styles
        } catch (e: RuntimeException) {
            null
        } ?: return null
        // An index past the end of the styles falls back to the first style; for example, index 3
        // with two styles uses style 0.
        val style = styles.getOrNull(index) ?: styles.firstOrNull() ?: return null
        // Only an ad with ad_id "1" supplies a code; if there is none, or its code is null, the
        // style's final_ad_code is used.
        return style.ads?.firstOrNull { it.ad_id == "1" }?.code ?: style.final_ad_code
    }
}
