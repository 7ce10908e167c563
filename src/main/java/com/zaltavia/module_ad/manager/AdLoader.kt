/*
 * Adapts the flow's events onto one AdListener. The constructor builds a single RewardVideoFlow
 * whose anonymous Events object forwards each event to whichever listener is set when that event
 * fires. load() starts a run on that flow. Only one listener is held, and events that fire while
 * it is null are dropped.
 */
package com.zaltavia.module_ad.manager

import android.content.Context

/**
 * The account-dialog reward video, through [RewardVideoFlow]: onAdPrepare when a source is
 * chosen, onAdStart when the video shows, reward N as onPrimaryReward / onSecondaryReward and
 * onFirst..FourthOptionSelected, a failed final source as onPrimaryClose / onSecondaryClose and
 * onFirst..FourthOptionDismissed, then onAdEnd; no config gives onAdFinished. (onPrimaryError,
 * onSecondaryError, onAdClick and onAdSkip are left to the callers, who leave them TODO().)
 */
class AdLoader(context: Context?) {
    /**
     * Read at each event rather than captured, so setting or replacing it mid-run affects only the
     * events still to come.
     */
    private var listener: AdListener? = null

    private val flow = RewardVideoFlow(context, object : RewardVideoFlow.Events {
        override fun onLoad(adId: String?) {
            listener?.onAdPrepare()
        }

        override fun onShow(index: Int) {
            listener?.onAdStart()
        }

        // Has no effect here; the listener learns of a reward only from onRewarded.
        override fun onRewardVerify(index: Int) {}

        // Index 1 or 2 also fires the primary or secondary reward, 3 fires only the option call,
        // and any other value (4 or out of range) falls to the fourth option. onAdEnd follows
        // every branch.
        override fun onRewarded(index: Int) {
            listener?.apply {
                when (index) {
                    1 -> { onPrimaryReward(); onFirstOptionSelected() }
                    2 -> { onSecondaryReward(); onSecondOptionSelected() }
                    3 -> onThirdOptionSelected()
                    else -> onFourthOptionSelected()
                }
                onAdEnd()
            }
        }

        // Mirrors onRewarded; message is not passed on, so the listener cannot tell why the source
        // failed.
        override fun onFailed(index: Int, message: String) {
            listener?.apply {
                when (index) {
                    1 -> { onPrimaryClose(); onFirstOptionDismissed() }
                    2 -> { onSecondaryClose(); onSecondOptionDismissed() }
                    3 -> onThirdOptionDismissed()
                    else -> onFourthOptionDismissed()
                }
                onAdEnd()
            }
        }

        override fun onNoAd() {
            listener?.onAdFinished()
        }
    })

    /**
     * Both setters write the same field; the later call replaces the earlier listener.
     */
    fun setListener(listener: AdListener?) { this.listener = listener }
    fun setAdListener(listener: AdListener?) { this.listener = listener }
    fun load() = flow.start()

    interface AdListener {
        fun onAdStart() {}
        fun onAdEnd() {}
        fun onAdFinished() {}
        fun onAdPrepare() {}
        fun onAdSkip() {}
        fun onAdClick() {}
        fun onPrimaryReward() {}
        fun onPrimaryError() {}
        fun onPrimaryClose() {}
        fun onSecondaryReward() {}
        fun onSecondaryError() {}
        fun onSecondaryClose() {}
        fun onFirstOptionSelected() {}
        fun onSecondOptionSelected() {}
        fun onThirdOptionSelected() {}
        fun onFourthOptionSelected() {}
        fun onFirstOptionDismissed() {}
        fun onSecondOptionDismissed() {}
        fun onThirdOptionDismissed() {}
        fun onFourthOptionDismissed() {}
    }
}
