/*
 * All four listener fields start null and are read only when RewardVideoFlow fires an event, so
 * any of them may be set after construction, and an unset one simply misses its events. The flow's
 * index picks which numbered method runs, and any index other than 1 to 3 lands on the fourth.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity

/**
 * A reward video for the game bridge and the meal pages, through [RewardVideoFlow]: the chosen
 * ad_id is reported, the waiting dialog is closed when the video shows, and the caller's reward N
 * comes when source N's video closes after its reward (onOptionN, onRewardNSuccess,
 * onRewardVerifyN); a failed final source gives onErrorN / onRewardNFailed / onLoadFailedN, and
 * no config gives the direct path (onError5, onRewardSuccessDirect, onAdUnavailable).
 */
class RewardAdManager(activity: Activity?) {
    private var reportCallback: ReportCallback? = null
    private var dialogCallback: DialogCallback? = null
    private var clickListener: RewardAdClickListener? = null
    private var rewardAdListener: RewardAdListener? = null

    /**
     * This object is the flow's only Events sink. The flow keeps the activity it resolves from the
     * constructor argument, so a null activity makes every chosen source report failure.
     */
    private val flow = RewardVideoFlow(activity, object : RewardVideoFlow.Events {
        // Fires on every dispatch, before the SDK loads anything, so a run that falls back to the
        // final ad reports two ad_ids and calls onAdLoaded twice.
        override fun onLoad(adId: String?) {
            reportCallback?.onReport(adId)
            clickListener?.onRewardIdReceived(adId)
            rewardAdListener?.onAdLoaded()
        }

        override fun onShow(index: Int) {
            dialogCallback?.onDismiss()
            rewardAdListener?.onAdShow()
        }

        override fun onRewardVerify(index: Int) {}

        // Reached once per run, when the rewarded video closes; the dialog callback is always told
        // before the reward listener.
        override fun onRewarded(index: Int) {
            dialogCallback?.apply {
                when (index) { 1 -> onOption1(); 2 -> onOption2(); 3 -> onOption3(); else -> onOption4() }
            }
            rewardAdListener?.apply {
                when (index) {
                    1 -> { onReward1Success(); onRewardVerify1() }
                    2 -> { onReward2Success(); onRewardVerify2() }
                    3 -> { onReward3Success(); onRewardVerify3() }
                    else -> { onReward4Success(); onRewardVerify4() }
                }
            }
        }

        // Index 0 arrives here when the ad_id is not a number from 1 to 4, so it reports as source
        // 4, for example onError4 and onReward4Failed.
        override fun onFailed(index: Int, message: String) {
            clickListener?.onError(message)
            dialogCallback?.apply {
                when (index) { 1 -> onError1(); 2 -> onError2(); 3 -> onError3(); else -> onError4() }
            }
            rewardAdListener?.apply {
                when (index) {
                    1 -> { onReward1Failed(); onLoadFailed1() }
                    2 -> { onReward2Failed(); onLoadFailed2() }
                    3 -> { onReward3Failed(); onLoadFailed3() }
                    else -> { onReward4Failed(); onLoadFailed4() }
                }
            }
        }

        // Both granting and unavailable are signalled together, and no onLoad comes before them,
        // because this path never dispatches.
        override fun onNoAd() {
            dialogCallback?.onError5()
            rewardAdListener?.apply { onRewardSuccessDirect(); onAdUnavailable() }
        }
    })

    fun setReportCallback(callback: ReportCallback?) { reportCallback = callback }
    fun setDialogCallback(callback: DialogCallback?) { dialogCallback = callback }
    fun setClickListener(listener: RewardAdClickListener?) { clickListener = listener }
    fun setRewardListener(listener: RewardAdListener?) { rewardAdListener = listener }
    /**
     * Writes the same field as setRewardListener, so whichever of the two is called last wins.
     */
    fun setAdListener(listener: RewardAdListener?) { rewardAdListener = listener }

    /**
     * All five entry points do the same thing: they post one new run of the shared flow, and that
     * run clears the flow's finished flag when it starts.
     */
    fun show() = flow.start()
    fun load() = flow.start()
    fun load(type: Int) = flow.start()
    fun loadAd() = flow.start()
    fun loadAd(type: Int) = flow.start()

    interface ReportCallback {
        fun onReport(tag: String?)
    }

    /**
     * Every method has an empty default, so an implementation overrides only the outcomes it cares
     * about.
     */
    interface DialogCallback {
        fun onOption1() {}
        fun onOption2() {}
        fun onOption3() {}
        fun onOption4() {}
        fun onError1() {}
        fun onError2() {}
        fun onError3() {}
        fun onError4() {}
        fun onError5() {}
        fun onDismiss() {}
    }

    interface RewardAdClickListener {
        fun onRewardIdReceived(rewardId: String?) {}
        fun onError(errorMsg: String?) {}
    }

    /**
     * onAdLoaded and onAdShow come from the flow's onLoad and onShow; every other method comes
     * from the run's outcome.
     */
    interface RewardAdListener {
        fun onReward1Success() {}
        fun onReward2Success() {}
        fun onReward3Success() {}
        fun onReward4Success() {}
        fun onReward1Failed() {}
        fun onReward2Failed() {}
        fun onReward3Failed() {}
        fun onReward4Failed() {}
        fun onRewardVerify1() {}
        fun onRewardVerify2() {}
        fun onRewardVerify3() {}
        fun onRewardVerify4() {}
        fun onLoadFailed1() {}
        fun onLoadFailed2() {}
        fun onLoadFailed3() {}
        fun onLoadFailed4() {}
        fun onAdLoaded() {}
        fun onAdShow() {}
        fun onAdUnavailable() {}
        fun onRewardSuccessDirect() {}
    }
}
