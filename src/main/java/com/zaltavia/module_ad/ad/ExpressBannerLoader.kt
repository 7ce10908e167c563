/*
 * Sets a container's height for a 690:388 banner that spans the screen width less a 30dp margin,
 * then requests one banner express ad of that size through the ad SDK. Only the height is written
 * back; the container's width stays as its layout params had it.
 */
package com.zaltavia.module_ad.ad

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.utils.DensityUtils

class ExpressBannerLoader {

    fun loadBannerExpress(context: Context, code: String, viewGroup: FrameLayout, listener: TTAdNative.NativeExpressAdListener) {
        val lp = viewGroup.layoutParams
        // screen width minus a 30dp margin
        val width = context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        // Integer math: if the margin comes to 90 px on a 1080 px screen, width is 990 and height
        // is 990*388/690 = 556 px.
        lp.height = width * 388 / 690
        val height = lp.height
        viewGroup.layoutParams = lp
        // The requested size reuses this width and height, so the ad template and the container
        // agree.
        val adSlot = AdSlot.Builder()
                .setCodeId(code) //广告id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(
                    DensityUtils.px2dp(width).toFloat(),
                    DensityUtils.px2dp(height).toFloat()
                ) //期望模板广告view的size,单位dp
                .build()
        val adNativeLoader =
                AdSdkUtils.adManager?.createAdNative(context)
        adNativeLoader?.loadBannerExpressAd(adSlot, listener)
    }
}
