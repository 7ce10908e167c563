/*
 * Loads rewarded video ads through the ad SDK and keeps the latest one, plus whether its reward
 * was granted, in shared singleton state. One public entry only preloads the ad and attaches empty
 * event handlers; the other, taking a RewardVideoCallback, resets the reward flag, shows the ad as
 * soon as it loads and turns each playback event into a callback method. On close, the reward flag
 * decides between notifying the caller and handing the activity to RewardRedirectHelper. Both
 * entries overwrite the same rewardVideoAd, so a later load replaces an earlier one.
 */
package com.zaltavia.module_ad.ad

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.module_ad.R
import com.zaltavia.module_ad.helper.RewardRedirectHelper
import com.zaltavia.module_ad.utils.AdSdkUtils

object RewardVideoManager {

    /**
     * Holds the ad most recently loaded by either path; it is set to whatever the SDK delivered,
     * which may be null.
     */
    var rewardVideoAd: TTRewardVideoAd? = null

    /**
     * Set true only after a verified reward in the callback path and read on close to choose the
     * branch. It is reset at the start of each callback load but not by the listener-less load.
     */
    private var rewardGranted = false


    fun setRewardGranted(granted: Boolean) {
        rewardGranted = granted
    }

    fun isRewardGranted() = rewardGranted

    /**
     * Preloads an ad into rewardVideoAd without showing it and without reporting errors; showing
     * it later is left to whoever reads rewardVideoAd.
     */
    fun loadRewardVideAd(activity: Activity, code: String) {
        val mTTAdNative = AdSdkUtils.adManager?.createAdNative(activity)
        val adSlot = AdSlot.Builder()
                .setCodeId(code)//广告ID
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(10f, 10f)
                .setImageAcceptedSize(1080, 1920)//视频播放期间被视频的大小
                .setUserID("")//用户id

                .setMediaExtra(activity.getString(R.string.app_name))//附加参数
                .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向
                .build()
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {

            }

            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                rewardVideoAd = ad
                // Every interaction handler here is empty, so playing this ad changes no state,
                // rewardGranted included.
                rewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onAdClose() {
                    }

                    override fun onVideoComplete() {
                    }

                    override fun onVideoError() {

                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                    }

                    override fun onSkippedVideo() {

                    }
                })

            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {

            }
        })
    }


    /**
     * 加载激励视频
     */
    private fun loadRewardVideAd1(activity: Activity, id: String, listener: RewardVideoCallback) {
        // Cleared first so a reward from an earlier ad cannot make this ad's close look rewarded.
        rewardGranted = false
        val mTTAdNative = AdSdkUtils.adManager?.createAdNative(activity)
        val adSlot = AdSlot.Builder()
                .setCodeId(id)//广告ID
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(10f, 10f)
                .setImageAcceptedSize(1080, 1920)//视频播放期间被视频的大小
                .setUserID("")//用户id
                .setMediaExtra(activity.getString(R.string.app_name))//附加参数
                .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向
                .build()
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                rewardVideoAd = ad
                rewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        listener.onShown();
                    }

                    override fun onAdVideoBarClick() {
                        listener.onBarClicked();
                    }

                    override fun onAdClose() {
                        // A user who gets a verified reward and then closes triggers
                        // onClosedAfterReward; one who closes earlier is passed to
                        // RewardRedirectHelper.redirect, and the callback hears nothing about the
                        // close.
                        if (rewardGranted)
                            listener.onClosedAfterReward();
                        else
                            RewardRedirectHelper.redirect(activity);
                    }

                    override fun onVideoComplete() {
                        listener.onVideoCompleted()
                    }

                    override fun onVideoError() {
                        listener.onVideoFailed()
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                        if (rewardVerify) {
                            // The callback runs before the flag is set, so isRewardGranted still
                            // returns false inside onRewarded. A false rewardVerify produces no
                            // callback at all.
                            listener.onRewarded();
                            setRewardGranted(true)
                        }
                    }

                    override fun onSkippedVideo() {
                        listener.onSkipped();
                    }
                })
                // The ad is shown in the same activity right after it loads, so callers of this
                // path never hold or show the ad themselves.
                if (rewardVideoAd != null) {
                    rewardVideoAd?.showRewardVideoAd(activity)
                }
            }

            override fun onError(code: Int, message: String?) {
                // Load failures reuse onVideoFailed, so the callback cannot tell a failed load
                // from a playback error.
                listener.onVideoFailed();
                Log.e("XXXXXXXXXXXX", code.toString())
                Log.e("XXXXXXXXXXXX", message.toString())
            }

            override fun onRewardVideoCached() {

            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {

            }
        })
    }

    /**
     * Public entry for the show-on-load path; it only forwards to the private loader.
     */
    fun loadRewardVideAd(activity: Activity, code: String, listener: RewardVideoCallback) {
        loadRewardVideAd1(activity, code, listener);
    }

    /**
     * Receives the events of one shown ad; onClosedAfterReward fires only on a close that follows
     * a verified reward.
     */
    interface RewardVideoCallback {
        fun onShown();
        fun onBarClicked();
        fun onClosedAfterReward();
        fun onSkipped();
        fun onRewarded();
        fun onVideoCompleted();
        fun onVideoFailed();
    }
}
