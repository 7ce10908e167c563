/*
 * Requests one native express ad at the full screen width converted with px2dp and a height of 0,
 * and passes the SDK's answer to the caller's listener. A null AdSdkUtils.adManager means no
 * request and no listener call.
 */
package com.zaltavia.module_ad.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.utils.DensityUtils

class NativeExpressWidthLoader {

    fun loadNativeExpressWidth(
        context: Context,
        codeid: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        val width = context.resources.displayMetrics.widthPixels //获取屏幕宽度
        val adSlot = AdSlot.Builder()
            .setCodeId(codeid) //广告位id
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(
                DensityUtils.px2dp(
                    width
                ).toFloat(),
                0F
            ) //期望模板广告view的size,单位dp
            .setAdCount(1) //请求广告数量
            .build()
        // The loader is created per call from the given context rather than kept between requests.
        val adNativeLoader = AdSdkUtils.adManager?.createAdNative(context)
        adNativeLoader?.loadNativeExpressAd(adSlot, listener)
    }
}
