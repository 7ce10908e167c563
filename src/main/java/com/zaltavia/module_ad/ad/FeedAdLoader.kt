/*
 * Requests native express feed ads from the shared ad SDK in three ways. loadAds appends every
 * returned ad to the ads list and only logs errors, so callers read ads afterwards. loadAd asks
 * for one ad and reports to a FeedAdListener through FeedAdWrapper. loadAdWithListener sizes one
 * ad to about half the screen width and hands the results to the caller's raw SDK listener. Each
 * method does nothing when no ad manager is available.
 */
package com.zaltavia.module_ad.ad

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.R
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils

class FeedAdLoader {

    var ad: TTNativeExpressAd? = null
    /**
     * Filled asynchronously by loadAds and never cleared in this class, so repeated calls
     * accumulate ads.
     */
    var ads: ArrayList<TTNativeExpressAd> = ArrayList()

    fun loadAds(context: Context, count: Int) {
        val widthPixel = context.resources.displayMetrics.widthPixels
        // The code id comes from a string resource, and count ads are requested at a fixed width
        // of 167.
        val adSlot = AdSlot.Builder()
            .setCodeId(context.getString(R.string.cp_csj_information_list))
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(167.0f, 0.0f) // 根据广告平台选择的尺寸，传入同比例尺寸
            .setAdCount(count)
            .build()
        val adManager = AdSdkUtils.instance.getAdManager()
        adManager?.let {
            val ttAdNative = it.createAdNative(context)
            ttAdNative?.loadNativeExpressAd(
                adSlot,
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(i: Int, s: String?) {
                        // A null error message is logged with the error code alone.
                        if (s == null) {
                            Log.e("onADLoadError--->", i.toString())
                        } else {
                            Log.e("onADLoadError--->", s)
                        }
                    }

                    // A null list is ignored, and an empty list adds nothing.
                    override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                        if (list != null) {
                            ads.addAll(list)
                        }
                    }
                })
        }
    }

    fun loadAd(context: Context, code: String, listener: FeedAdListener) {
        val adManager = AdSdkUtils.instance.getAdManager()
        adManager?.let {
            val ttAdNative = it.createAdNative(context)
            // Results are routed through FeedAdWrapper, which receives the caller's listener.
            ttAdNative?.loadNativeExpressAd(
                AdSlot.Builder()
                    .setCodeId(code)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(290f, 0f) // 根据广告平台选择的尺寸，传入同比例尺寸
                    .setAdCount(1)
                    .build(),
                FeedAdWrapper(listener)
            )
        }
    }

    fun loadAdWithListener(context: Context, codeid: String, listener: TTAdNative.NativeExpressAdListener) {
        val widthPixel = context.resources.displayMetrics.widthPixels
        // The width is half the screen minus 15 dp, expressed in dp. For a 1080 px screen at
        // density 3, assuming these helpers scale by density, 540 − 45 = 495 px, which is about
        // 165 dp.
        val width = DensityUtils.px2dp(widthPixel / 2 - DensityUtils.dp2px(15f))
        LogUtils.e("csj_apply_width", width.toString())
        val adSlot = AdSlot.Builder()
            .setCodeId(codeid)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(width.toFloat(), 0f) // 根据广告平台选择的尺寸，传入同比例尺寸
            .setAdCount(1)
            .build()
        val adManager = AdSdkUtils.instance.getAdManager()
        adManager?.let {
            val ttAdNative = it.createAdNative(context)
            ttAdNative?.loadNativeExpressAd(
                adSlot,
                listener
            )
        }
    }

    interface FeedAdListener {
        fun onNoAd()

        fun onAdLoaded(ads: List<TTNativeExpressAd>)
    }

}
