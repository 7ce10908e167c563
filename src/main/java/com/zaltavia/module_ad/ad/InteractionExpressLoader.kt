/*
 * Requests one interaction express ad with a fixed 150 accepted width and passes the result
 * straight to the caller's listener. Nothing is requested if AdSdkUtils.adManager is null.
 */
package com.zaltavia.module_ad.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdSdkUtils

class InteractionExpressLoader {

    fun loadInteractionExpress(context: Context, codeid: String, listener: TTAdNative.NativeExpressAdListener) {
        val width = context.resources.displayMetrics.widthPixels //获取屏幕宽度
        // The accepted size is a constant 150 by 0 and does not depend on the screen width read
        // above.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeid) //广告位id
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(150F,0F) //期望模板广告view的size,单位dp
            .setAdCount(1) //请求广告数量
            .build()
        val adNativeLoader = AdSdkUtils.adManager?.createAdNative(context)
        adNativeLoader?.loadInteractionExpressAd(adSlot, listener)
    }
}
