/*
 * Tells the user, with a toast, that closing a reward video early earns nothing.
 */
package com.zaltavia.module_ad.helper

import android.app.Activity
import com.zaltavia.utils.ToastUtil

/**
 * Where a reward video that was closed before its reward leads: the viewer is told the reward
 * needs the whole video, and no reward callback runs. redirect and handleIncompleteReward are the
 * two names the reward managers call.
 */
object RewardRedirectHelper {
    const val MESSAGE = "完整观看视频才能获得奖励"

    @JvmStatic
    fun redirect(activity: Activity?) {
        // Nothing is shown for a null or finishing activity; the activity is only checked, and the
        // toast itself goes through ToastUtil.
        if (activity == null || activity.isFinishing) return
        ToastUtil.showToast(MESSAGE)
    }

    @JvmStatic
    fun handleIncompleteReward(activity: Activity?) = redirect(activity)
}
