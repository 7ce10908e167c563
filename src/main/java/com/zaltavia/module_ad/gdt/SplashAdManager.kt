/*
 * Holds the most recently built splash ad in a static field, which is why the lint check is
 * suppressed, and translates the SDK callbacks into SplashCallback.
 */
package com.zaltavia.module_ad.gdt

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * The GDT splash for manager.SplashAdManager: showSplash builds the SplashAD (kept for
 * getSplashAd) and reports loaded, tick, dismissed and errors to the callback; the caller then
 * calls getSplashAd()!!.fetchAndShowIn(container).
 */
@SuppressLint("StaticFieldLeak")
object SplashAdManager {
    /**
     * Replaced on each showSplash and null until the first call, so getSplashAd()!! throws if
     * called before then.
     */
    private var splashAd: SplashAD? = null

    interface SplashCallback {
        fun onLoaded()
        fun onError(error: AdError)
        fun onDismissed()
        fun onTick(millis: Long)
    }

    @JvmStatic
    fun getSplashAd(): SplashAD? = splashAd

    @JvmStatic
    fun showSplash(context: Context, code: String, skipContainer: FrameLayout, listener: SplashCallback) {
        // Only constructs the SplashAD; nothing is fetched or shown until the caller calls
        // fetchAndShowIn.
        splashAd = SplashAD(context, skipContainer, code, object : SplashADListener {
            override fun onADDismissed() = listener.onDismissed()
            // Present, click and exposure events are dropped.
            override fun onADPresent() {}
            override fun onADLoaded(expireTimestamp: Long) = listener.onLoaded()
            // A null error becomes AdError(-1, "no ad"), so onError always gets a non-null error.
            override fun onNoAD(error: AdError?) = listener.onError(error ?: AdError(-1, "no ad"))
            override fun onADClicked() {}
            override fun onADTick(millisUntilFinished: Long) = listener.onTick(millisUntilFinished)
            override fun onADExposure() {}
        }, 3000)
    }
}
