/*
 * Requests a splash ad sized to the screen width and an image view's measured height, and reports
 * the result through a two-method callback. Errors and timeouts both end in onSplashFailed; a
 * loaded ad, possibly null, goes to onSplashLoaded. When AdSdkUtils.adManager is null no request
 * is made and neither callback fires.
 */
package com.zaltavia.module_ad.ad

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.zaltavia.module_ad.utils.AdSdkUtils

object SplashAdLoader {

    @JvmStatic
    fun loadSplashAd(context: Context, adID: String, imageView: ImageView, listener: SplashAdCallback) {
        imageView.measure(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val width = context.resources.displayMetrics.widthPixels //获取屏幕宽度
        // A measure spec of 0 means UNSPECIFIED, so measuredHeight is the view's own preferred
        // height rather than one bounded by a parent.
        imageView.measure(0, 0)
        val height = imageView.measuredHeight
        // Pixels are divided by display density to get dp: 1080 px at density 3.0 gives 360.
        val adSlot = AdSlot.Builder()
                .setCodeId(adID)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width / context.resources.displayMetrics.density, height / context.resources.displayMetrics.density)
                .build()
        val mTTAdNative = AdSdkUtils.adManager?.createAdNative(context)
        // The trailing 3000 is the load timeout in milliseconds given to the SDK; running past it
        // calls onTimeout, which reports failure just like onError.
        mTTAdNative?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                Log.e("XXXXXXXXXXXcsj", code.toString())
                Log.e("XXXXXXXXXXXcsj", message.toString())
                listener.onSplashFailed()
            }

            override fun onTimeout() {
                listener.onSplashFailed()
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                listener.onSplashLoaded(ad)
            }
        }, 3000)
    }
    /**
     * Implemented by the caller; onSplashLoaded receives the SDK's ad as is, which may be null.
     */
    interface SplashAdCallback {
        fun onSplashLoaded(ad: TTSplashAd?)
        fun onSplashFailed()
    }
}
