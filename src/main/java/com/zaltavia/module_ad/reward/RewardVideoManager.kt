/*
 * Shows a Sigmob rewarded video as soon as it loads and turns the SDK's events into
 * RewardVideoCallback calls. showRewardVideo builds a request keyed by position id and user id on
 * the shared WindRewardedVideoAd instance. RewardVideoAdListener shows the ad on load success with
 * the same request. It forwards play start and end, reports every failure as onError, and on close
 * either grants the reward or hands off to RewardRedirectHelper.
 */
package com.zaltavia.module_ad.reward

import android.app.Activity
import android.util.Log
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest
import com.sigmob.windad.rewardedVideo.WindRewardInfo
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.helper.RewardRedirectHelper

/**
 * 激励视频广告
 */
object RewardVideoManager {


    fun showRewardVideo(activity: Activity, code: String, listener: RewardVideoCallback) {
        loadAd(activity, code, listener)
    }

    private fun loadAd(activity: Activity, posId: String, callback: RewardVideoCallback) {

        // The SDK instance is shared, so each call installs a new listener and earlier callbacks
        // stop receiving events.
        val rewardedVideoAd = WindRewardedVideoAd.sharedInstance()

        // The user id is converted to a string for the request. The options map is always empty.
        val userID = TokenManager.getUseID().toString()
        val options: MutableMap<String, Any> = HashMap()
        val request = WindRewardAdRequest(posId, userID, options)
        rewardedVideoAd.loadAd(activity, request)
        rewardedVideoAd.setWindRewardedVideoAdListener(RewardVideoAdListener(callback, activity, rewardedVideoAd, request))

    }

    class RewardVideoAdListener(
        private val listener: RewardVideoCallback,
        private val activity: Activity,
        private val ad: WindRewardedVideoAd,
        private val request: WindRewardAdRequest

    ) : WindRewardedVideoAdListener {
        /**
         * Load success triggers an immediate show, so there is no separate step between loading
         * and displaying.
         */
        override fun onVideoAdLoadSuccess(p0: String?) {
            ad.show(activity, request)
        }

        override fun onVideoAdPreLoadSuccess(placementId: String?) {

        }

        /**
         * Preload failure, load error and play error all map to the same onError, so callers
         * cannot tell them apart.
         */
        override fun onVideoAdPreLoadFail(placementId: String?) {
            Log.e("XXXXXXXXXXXXX", placementId.toString())
            listener.onError()
        }

        override fun onVideoAdLoadError(error: WindAdError?, placementId: String?) {
            Log.e("XXXXXXXXXXXXX", error.toString())
            listener.onError()

        }

        override fun onVideoAdPlayStart(placementId: String?) {
            listener.onPlayStart()
        }

        override fun onVideoAdPlayEnd(placementId: String?) {
            listener.onPlayEnd()
        }

        override fun onVideoAdPlayError(error: WindAdError?, placementId: String?) {
            Log.e("XXXXXXXXXXXXX", error?.message.toString())
            listener.onError()
        }

        override fun onVideoAdClicked(placementId: String?) {

        }

        /**
         * onRewarded and onClosed fire only for a non-null, complete reward info, and onRewarded
         * comes first.
         */
        override fun onVideoAdClosed(info: WindRewardInfo?, placementId: String?) {
            if (info != null && info.isComplete) {
                //播放完成可以更新自己app中虚拟奖励内容
                listener.onRewarded()
                listener.onClosed()
            } else {
                // An incomplete or missing reward info calls neither onRewarded nor onClosed, so
                // the callback hears nothing further.
                RewardRedirectHelper.handleIncompleteReward(activity)
            }
        }

    }


    /**
     * onError can arrive from preload, load or playback failure, and onClosed only follows a
     * completed reward.
     */
    interface RewardVideoCallback {
        //播放开始
        fun onPlayStart()

        //播放结束
        fun onPlayEnd()

        fun onError()

        //激励
        fun onRewarded()

        fun onClosed()
    }

}
