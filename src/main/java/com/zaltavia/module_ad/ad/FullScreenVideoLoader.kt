/*
 * Requests a landscape full-screen video ad from the ad SDK for the given slot id and hands the
 * outcome to the caller's listener; nothing is shown here. When AdSdkUtils.adManager is null the
 * call does nothing and the listener is never invoked.
 */
package com.zaltavia.module_ad.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.utils.DensityUtils

class FullScreenVideoLoader {

    fun loadFullScreenVideo(
        context: Context,
        codeid: String, listener: TTAdNative.FullScreenVideoAdListener
    ) {
        val width =
            context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f) //获取屏幕宽度
        // Only the width, the screen less a 30dp margin, gets a real value; height is passed as 0.
        // Unlike the express loaders, no ad count is set.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeid) //广告位id
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(
                DensityUtils.px2dp(
                    width
                ).toFloat(),
                0F
            ) //期望模板广告view的size,单位dp
            .setOrientation(TTAdConstant.HORIZONTAL) //横屏
            .build()
        val adNativeLoader = AdSdkUtils.adManager?.createAdNative(context)
        adNativeLoader?.loadFullScreenVideoAd(adSlot, listener)
    }
}
