/*
 * Forwards flow events to a report callback and a listener, both read when each event fires. The
 * flow's separate reward-verify event is dropped, so the listener's reward methods run only on the
 * close that ends the run.
 */
package com.zaltavia.module_ad.manager

import android.content.Context

/**
 * The drink-water reward video, through [RewardVideoFlow]: the chosen ad_id goes to the report
 * callback, onAdStart when the video shows, reward N when source N's video closes after its
 * reward, onFirst..FourthFailed when the final source fails, onFallback with no config.
 */
class RewardVideoManager(context: Context?) {
    private var callback: RewardVideoCallback? = null
    private var listener: RewardVideoListener? = null

    private val flow = RewardVideoFlow(context, object : RewardVideoFlow.Events {
        // Called on every dispatch, so a fallback to the final ad reports a second id in the same
        // run.
        override fun onLoad(adId: String?) {
            callback?.onReport(adId)
        }

        override fun onShow(index: Int) {
            listener?.onAdStart()
        }

        override fun onRewardVerify(index: Int) {}

        override fun onRewarded(index: Int) {
            listener?.apply {
                when (index) { 1 -> onFirstReward(); 2 -> onSecondReward(); 3 -> onThirdReward(); else -> onFourthReward() }
            }
        }

        // Index 0, from an ad_id that is not a number from 1 to 4, falls to the else branch and
        // reports onFourthFailed.
        override fun onFailed(index: Int, message: String) {
            listener?.apply {
                when (index) { 1 -> onFirstFailed(); 2 -> onSecondFailed(); 3 -> onThirdFailed(); else -> onFourthFailed() }
            }
        }

        // No onReport comes before this, since the no-config path never dispatches.
        override fun onNoAd() {
            listener?.onFallback()
        }
    })

    fun setRewardVideoCallback(callback: RewardVideoCallback?) { this.callback = callback }
    fun setRewardVideoListener(listener: RewardVideoListener?) { this.listener = listener }

    /** Starts the video; [count] is the caller's cup count. */
    fun loadReward(count: Int) = flow.start()

    interface RewardVideoCallback {
        fun onReport(s: String?)
    }

    interface RewardVideoListener {
        fun onAdStart() {}
        fun onFirstReward() {}
        fun onSecondReward() {}
        fun onThirdReward() {}
        fun onFourthReward() {}
        fun onFirstFailed() {}
        fun onSecondFailed() {}
        fun onThirdFailed() {}
        fun onFourthFailed() {}
        fun onFallback() {}
    }
}
