/*
 * Adapts the SDK's load callback to FeedAdLoader.FeedAdListener: errors and empty results both
 * become onNoAd.
 */
package com.zaltavia.module_ad.ad

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/** Turns the SDK's express-ad load result into FeedAdLoader's listener: ads, or no ad. */
class FeedAdWrapper(private val listener: FeedAdLoader.FeedAdListener) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, message: String?) {
        listener.onNoAd()
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        // A null or empty list counts as no ad, so onAdLoaded always gets at least one ad.
        if (ads.isNullOrEmpty()) listener.onNoAd() else listener.onAdLoaded(ads)
    }
}
