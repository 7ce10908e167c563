/*
 * Sizes a banner container to the full screen width at a 640:100 aspect, then asks the ad SDK for
 * one banner express ad of that size and sends the result to the caller's listener. If
 * AdSdkUtils.adManager is null, the container is still resized but no request is made.
 */
package com.zaltavia.module_ad.ad

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.utils.DensityUtils

class BannerLayoutLoader {

    fun loadBannerLayout(context: Context, fl_banner: FrameLayout, code: String,
                         listener: TTAdNative.NativeExpressAdListener) {
        val width = context.resources.displayMetrics.widthPixels //获取屏幕宽度
        val lp = fl_banner.layoutParams
        lp.width = width
        // Integer math truncates: a 1080 px wide screen gives 1080*100/640 = 168 px.
        lp.height = width * 100 / 640
        val height = lp.height
        fl_banner.layoutParams = lp
        // The accepted size is the same pixel box passed through px2dp, so the template matches
        // the container just laid out.
        val adSlot = AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(width).toFloat(), DensityUtils.px2dp(height).toFloat()) //期望模板广告view的size,单位dp
                .build()
        val adNativeLoader = AdSdkUtils.adManager?.createAdNative(context)
        adNativeLoader?.loadBannerExpressAd(adSlot, listener)
    }
}
