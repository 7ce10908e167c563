/*
 * Keeps one process-wide rewarded video ad and a rewarded flag shared between loads. loadAd clears
 * the flag, builds a new RewardVideoAD wired to a RewardVideoListener and starts loading it. The
 * listener shows the ad as soon as the video is cached and sets the flag when the SDK grants a
 * reward. On close, it notifies the caller if a reward was granted and otherwise passes the
 * activity to RewardRedirectHelper.
 */
package com.zaltavia.module_ad.c

import android.app.Activity
import android.util.Log
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.helper.RewardRedirectHelper

object RewardVideoManager {

    private var rewardVideoAd: RewardVideoAD? = null

    @JvmStatic
    fun setRewardVideoAd(rewardVideoAD: RewardVideoAD?) {
        rewardVideoAd = rewardVideoAD
    }

    @JvmStatic
    fun getRewardVideoAd(): RewardVideoAD?{
        return rewardVideoAd
    }

    /**
     * Cleared in createAndLoad, set in RewardVideoListener.onReward and read in onADClose to
     * choose the close path.
     */
    private  var rewarded :Boolean = false

    fun setRewarded(rewarded : Boolean){
        this.rewarded = rewarded
    }

    fun isRewarded() : Boolean{
        return rewarded
    }

    interface RewardVideoCallback {
        fun onReward2()
        fun onClose()
        fun onError2(error: AdError)
        fun onShow()
        fun onVideoComplete2()
    }

    /*初始化*/
    @JvmStatic
    fun init(activity: Activity, code: String) {
        // Stores an ad whose listener handles no event and which is not loaded here; the next
        // loadAd replaces it.
        rewardVideoAd = RewardVideoAD(activity, code, object : RewardVideoADListener {
            override fun onADLoad() {

            }

            override fun onVideoCached() {

            }

            override fun onADShow() {
            }

            override fun onADExpose() {

            }

            override fun onReward(p0: MutableMap<String, Any>?) {
            }

            override fun onADClick() {

            }

            override fun onVideoComplete() {

            }

            override fun onADClose() {
            }

            override fun onError(p0: AdError?) {
            }

        })
    }

    private fun createAndLoad(
        activity: Activity,
        codeId: String,
        listener: RewardVideoCallback
    ) {
        // Reset first so a reward granted to an earlier ad cannot make this ad's close look
        // rewarded.
        rewarded = false
        rewardVideoAd = RewardVideoAD(activity, codeId, RewardVideoListener(listener, activity))
        rewardVideoAd?.loadAD()
    }

    fun loadAd(
        activity: Activity,
        code: String,
        listener: RewardVideoCallback
    ) {
        createAndLoad(activity, code, listener)
    }

    @JvmStatic
    fun reset() {

    }

    class RewardVideoListener(private val callback: RewardVideoCallback, private val activity: Activity): RewardVideoADListener{

        override fun onReward(p0: MutableMap<String, Any>?) {
            setRewarded(true)
            callback.onReward2()
        }

        override fun onVideoCached() {
            // Shows whichever ad the singleton holds at that moment, not necessarily the one this
            // listener was created for.
            rewardVideoAd?.showAD(activity)
        }

        override fun onADShow() {
            callback.onShow()
        }

        override fun onADExpose() {
        }

        override fun onADClose() {
            // Without a reward, the caller's onClose is skipped and the activity goes to
            // RewardRedirectHelper instead.
            if (isRewarded()) {
                callback.onClose()
            } else {
                RewardRedirectHelper.redirect(activity)
            }

        }

        override fun onVideoComplete() {
            callback.onVideoComplete2()
        }

        override fun onADLoad() {
        }

        override fun onError(error: AdError?) {
            Log.e("XXXXXXXXXXXX",error?.errorMsg.toString())
            Log.e("XXXXXXXXXXXX",error?.errorCode.toString())
            // error!! throws NullPointerException if the SDK reports a null error.
            callback.onError2(error!!)
        }

        override fun onADClick() {
        }
    }
}
