/*
 * Keeps at most one CSJ ad and one GDT ad for a single container. loadAds parses the stored config
 * on the calling thread and hands the chosen code to the matching source loader, whose callbacks
 * then fill or hide the container. dismiss is the one path that hides it, used for every
 * no-config, no-ad and render-failure case. isActive gates new loads and late load results, and
 * destroyAds clears it and releases both held ads.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ad.DislikeListener
import com.zaltavia.module_ad.ad.ExpressInteractionListener
import com.zaltavia.module_ad.ad.FeedAdLoader
import com.zaltavia.module_ad.c.GdtExpressLoader
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * The express ad in a recipe's comment area. loadAds reads the "ad_comment_new" config (its first
 * style: the first entry with status "1", else the final ad), reports the chosen ad_id to the
 * message callback and loads that source into the container (ad_id "1" CSJ, "2" GDT); a loaded ad
 * is reported to the state callback. No config, no source or no ad hides the container
 * (onAdDismissed). destroyAds releases the ads and ends the manager (isActive false).
 */
class CommentAdManager(private val activity: Activity, private val container: ViewGroup) {
    /** False after destroyAds; a caller may set it again before loading anew. */
    var isActive: Boolean = true

    private var messageCallback: CommentAdMessageCallback? = null
    private var stateCallback: CommentAdStateCallback? = null
    /**
     * Kept so a later load or destroyAds can release the previous ad; each source has its own
     * slot.
     */
    private var csjAd: TTNativeExpressAd? = null
    private var gdtAd: NativeExpressADData2? = null

    fun setMessageCallback(callback: CommentAdMessageCallback?) { messageCallback = callback }
    fun setStateCallback(callback: CommentAdStateCallback?) { stateCallback = callback }

    fun loadAds() {
        // After destroyAds this returns at once, without hiding the container or notifying anyone.
        if (!isActive) return
        val json = SPUtils.getInstance().get(CONFIG_KEY, "")
        // A parse RuntimeException counts as no config and hides the container, the same as an
        // empty string.
        val style = if (json.isNullOrEmpty()) null else try {
            AdConfigParser.parse(json, AdConfig2Data.BusData::class.java).styles?.firstOrNull()
        } catch (e: RuntimeException) {
            null
        }
        // Example: ads [{status "0", code "a"}, {status "1", ad_id "2", code "b"}] gives id "2"
        // and code "b", so loadGdt("b") runs. When no entry matches, final_ad_id and final_ad_code
        // are used instead.
        val ad = style?.ads?.firstOrNull { it.status == "1" && !it.code.isNullOrEmpty() }
        val id = ad?.ad_id ?: style?.final_ad_id
        val code = ad?.code ?: style?.final_ad_code
        if (id.isNullOrEmpty() || code.isNullOrEmpty()) {
            dismiss()
            return
        }
        // Reported on the main looper, so callbacks set right after loadAds hear it.
        container.post { messageCallback?.onMessage(id) }
        // Any id other than "1" or "2" hides the container at once, yet the message posted above
        // still arrives later, after onAdDismissed.
        when (id) {
            "1" -> loadCsj(code)
            "2" -> loadGdt(code)
            else -> dismiss()
        }
    }

    private fun loadCsj(code: String) {
        FeedAdLoader().loadAd(activity, code, object : FeedAdLoader.FeedAdListener {
            override fun onNoAd() = dismiss()

            override fun onAdLoaded(ads: List<TTNativeExpressAd>) {
                if (!isActive) return
                val ad = ads[0]
                // Any previous CSJ ad is released before the new one takes its place.
                csjAd?.destroy()
                csjAd = ad
                container.visibility = View.VISIBLE
                AdStatsUtils.recordShow("csj")
                stateCallback?.onCsjAdEvent(ad)
                ad.setExpressInteractionListener(ExpressInteractionListener(container))
                ad.setDislikeCallback(activity, DislikeListener(container))
                ad.render()
            }
        })
    }

    private fun loadGdt(code: String) {
        GdtExpressLoader().loadExpressAd(activity, code, object : NativeExpressAD2.AdLoadListener {
            override fun onNoAD(error: AdError?) = dismiss()

            override fun onLoadSuccess(ads: MutableList<NativeExpressADData2>?) {
                // A null or empty list hides the container before isActive is checked, so this can
                // run after destroyAds too.
                val ad = ads?.firstOrNull() ?: return dismiss()
                if (!isActive) return
                gdtAd?.destroy()
                gdtAd = ad
                container.visibility = View.VISIBLE
                AdStatsUtils.recordShow("gdt")
                stateCallback?.onGdtAdEvent()
                ad.setAdEventListener(object : AdEventListener {
                    override fun onClick() {}
                    override fun onExposed() {}
                    override fun onRenderSuccess() {
                        // The container is cleared and the view detached from any old parent
                        // first, because ViewGroup.addView throws IllegalStateException for a view
                        // that already has a parent.
                        container.removeAllViews()
                        ad.adView?.let { v -> (v.parent as? ViewGroup)?.removeView(v); container.addView(v) }
                    }
                    override fun onRenderFail() = dismiss()
                    override fun onAdClosed() = dismiss()
                })
                ad.render()
            }
        })
    }

    /**
     * Clears and hides the container, then tells the state callback; csjAd and gdtAd stay held.
     */
    private fun dismiss() {
        container.removeAllViews()
        container.visibility = View.GONE
        stateCallback?.onAdDismissed()
    }

    /**
     * Releases both ads but leaves the container's views and visibility as they are.
     */
    fun destroyAds() {
        isActive = false
        csjAd?.destroy()
        gdtAd?.destroy()
        csjAd = null
        gdtAd = null
    }

    interface CommentAdMessageCallback {
        fun onMessage(message: String?)
    }

    interface CommentAdStateCallback {
        fun onAdDismissed() {}
        fun onCsjAdEvent(csjAd: TTNativeExpressAd?) {}
        fun onGdtAdEvent() {}
    }

    companion object {
        const val CONFIG_KEY = "ad_comment_new"
    }
}
