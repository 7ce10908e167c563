/*
 * Creates a splash ad, keeps it in a singleton field, and passes load, countdown, dismissal and
 * failure events to a SplashCallback; presentation and exposure events are ignored. Storing the ad
 * lets the click handler read its ext map and apkInfoUrl through getSplashAd.
 */
package com.zaltavia.module_ad.c

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * The object keeps a SplashAD built from a Context in a static field, which this lint suppression
 * covers.
 */
@SuppressLint("StaticFieldLeak")
object SplashAdManager {

    private var splashAd: SplashAD? = null

    @JvmStatic
    fun setSplashAd(splashAD: SplashAD?) {
        splashAd = splashAD
    }

    @JvmStatic
    fun getSplashAd(): SplashAD?{
        return splashAd
    }

    interface SplashCallback {
        fun onLoaded()
        fun onError(error: AdError)
        fun onDismissed()
        fun onTick(time: Long)
    }

    @JvmStatic
    fun showSplash(context: Context, adID: String,fl_skip: FrameLayout, listener: SplashCallback) {

        splashAd = SplashAD(context, fl_skip, adID, object : SplashADListener {
            override fun onADDismissed() {

                listener.onDismissed()
            }

            override fun onADPresent() {

            }

            override fun onADLoaded(p0: Long) {

                listener.onLoaded()
            }

            override fun onNoAD(error: AdError?) {
                Log.e("XXXXXXXXXgdt",error?.errorMsg.toString())
                Log.e("XXXXXXXXXgdt",error?.errorCode.toString())

                // Throws NullPointerException if the SDK passes a null error; otherwise the caller
                // receives the error unchanged.
                listener.onError(error!!)
            }

            override fun onADClicked() {
                Log.e("XXXXXXXXXgdt",getSplashAd()?.ext?.get("clickUrl").toString())
                Log.e("XXXXXXXXXgdt",getSplashAd()?.apkInfoUrl.toString())
            }

            override fun onADTick(millisUntilFinished: Long) {
                // millisUntilFinished is forwarded unchanged, so the caller can draw its own
                // countdown.
                listener.onTick(millisUntilFinished)
            }

            override fun onADExposure() {
            }

        }, 3000)

    }

    @JvmStatic
    fun reset() {

    }

}
