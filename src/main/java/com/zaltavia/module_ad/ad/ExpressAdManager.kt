/*
 * Loads one express banner ad through the shared ad SDK and wires interaction and dislike handling
 * onto an ad that the caller shows. loadBannerAd requests a single ad and reports to an
 * ExpressAdListener through BannerAdListener. BannerAdListener turns errors and empty results into
 * onNoAd and otherwise passes on the first ad. The caller then binds the loaded ad to a ViewGroup
 * with bindAd and releases it with destroyAd.
 */
package com.zaltavia.module_ad.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.utils.AdSdkUtils

object ExpressAdManager {

    // 加载横幅广告
    fun loadBannerAd(
        context: Context,
        code: String,
        width: Number, // dp; the banner managers pass DensityUtils.px2dp's Int
        height: Number,
        listener: ExpressAdListener
    ) {
        // Exactly one ad is requested; the given dp size becomes the express view size, while the
        // image size stays fixed at 640 by 320.
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(width.toFloat(), height.toFloat())
            .setImageAcceptedSize(640, 320)
            .build()
        val adManager = AdSdkUtils.instance.getAdManager()
        // With no ad manager available, nothing is requested and the listener is never called.
        adManager?.let {
            val ttAdNative = it.createAdNative(context)
            ttAdNative?.loadBannerExpressAd(adSlot, BannerAdListener(listener))
        }
    }

    // 绑定广告交互与不喜欢回调
    fun bindAd(
        activity: Activity,
        ad: TTNativeExpressAd,
        viewGroup: ViewGroup
    ) {
        ad.setExpressInteractionListener(ExpressInteractionListener(viewGroup))
        // bindAd always passes false, so the platform dislike callback tied to the ViewGroup is
        // the one that gets set.
        bindDislike(activity, ad, viewGroup, false)
    }


    // 不喜欢
    private fun bindDislike(
        activity: Activity,
        ad: TTNativeExpressAd,
        viewGroup: ViewGroup,
        customStyle: Boolean
    ) {
        if (customStyle) {
            // 自定义样式
        } else {
            ad.setDislikeCallback(activity, DislikeListener(viewGroup))
        }
    }

    // 销毁广告
    fun destroyAd(ad: TTNativeExpressAd?) {
        ad?.destroy()
    }

    /**
     * banner监听
     */
    class BannerAdListener(private val listener: ExpressAdListener) :
        TTAdNative.NativeExpressAdListener {
        /**
         * Every load error, whatever its code, reaches the caller as onNoAd.
         */
        override fun onError(p0: Int, message: String?) {
            Log.e("XXXXXXXXXX", "1、${message}")
            listener.onNoAd()
        }

        override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
            Log.e("XXXXXXXXXX", "11111")
            if (list == null || list.size == 0) {
                listener.onNoAd()
            } else {
                // Only the first ad is passed on, even if the SDK returns more.
                listener.onAdLoaded(list[0])
            }
        }
    }

    /**
     * 广告是否加载的回调接口
     */
    interface ExpressAdListener {
        fun onNoAd()

        fun onAdLoaded(ad: TTNativeExpressAd?)
    }
}
