/*
 * Only the action listener hears outcomes. The toast listener hears just each dispatched ad_id,
 * which can arrive twice in one run when a source falls back to the final ad. Both listeners are
 * read when the event fires, so they may be set after construction.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity

/**
 * The guess-idiom reward video, through [RewardVideoFlow]: the chosen ad_id goes to the toast
 * listener, the double dialog closes when the video shows (onClose), reward N gives onOptionN and
 * then onOptionNFinished, a failed final source gives onOptionNFinished alone, and no config gives
 * onFallback.
 */
class RewardDialogManager(activity: Activity?) {
    private var toastListener: ToastListener? = null
    private var actionListener: ActionListener? = null

    private val flow = RewardVideoFlow(activity, object : RewardVideoFlow.Events {
        override fun onLoad(adId: String?) {
            toastListener?.onToast(adId)
        }

        override fun onShow(index: Int) {
            actionListener?.onClose()
        }

        override fun onRewardVerify(index: Int) {}

        // onOptionNFinished follows both a reward and a final failure, so it marks the end of a
        // video run either way.
        override fun onRewarded(index: Int) {
            actionListener?.apply {
                when (index) {
                    1 -> { onOption1(); onOption1Finished() }
                    2 -> { onOption2(); onOption2Finished() }
                    3 -> { onOption3(); onOption3Finished() }
                    else -> { onOption4(); onOption4Finished() }
                }
            }
        }

        // An ad_id that is not a number from 1 to 4 gives index 0, which finishes as option 4.
        override fun onFailed(index: Int, message: String) {
            actionListener?.apply {
                when (index) { 1 -> onOption1Finished(); 2 -> onOption2Finished(); 3 -> onOption3Finished(); else -> onOption4Finished() }
            }
        }

        // No video plays on this path, so onClose never fires before onFallback.
        override fun onNoAd() {
            actionListener?.onFallback()
        }
    })

    fun setToastListener(listener: ToastListener?) { toastListener = listener }
    fun setActionListener(listener: ActionListener?) { actionListener = listener }

    /** Starts the video; [type] and [flag] are the caller's round data. */
    fun show(type: Int, flag: Int) = flow.start()
    /**
     * Both overloads start the same run, and each call posts another.
     */
    fun show() = flow.start()

    interface ToastListener {
        fun onToast(info: String?)
    }

    interface ActionListener {
        fun onOption1() {}
        fun onOption2() {}
        fun onOption3() {}
        fun onOption4() {}
        fun onOption1Finished() {}
        fun onOption2Finished() {}
        fun onOption3Finished() {}
        fun onOption4Finished() {}
        fun onClose() {}
        fun onFallback() {}
    }
}
