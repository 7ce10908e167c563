/*
 * Keeps one boolean preference per newbie step number in SPUtils, so the flags persist across
 * launches; markDone writes a flag, while isDone and its fixed-step shortcuts read it and default
 * to false.
 */
package com.zaltavia.module_findyr.wechat

import com.zaltavia.utils.sp.SPUtils

/**
 * Which newbie steps the user has done on the device (bound WeChat, followed the official account,
 * ...): a step done here is completed on the server at its next tap. markDone records one.
 */
object TaskRules {
    /**
     * Example: step 3 is stored under key_findyr_new_user_step_3.
     */
    private fun key(step: Int) = "key_findyr_new_user_step_$step"

    @JvmStatic
    fun markDone(step: Int) = SPUtils.getInstance().put(key(step), true)

    @JvmStatic
    fun isDone(step: Int): Boolean = SPUtils.getInstance().get(key(step), false)

    @JvmStatic
    fun isStep1Done() = isDone(1)

    @JvmStatic
    fun isStep2Done() = isDone(2)

    @JvmStatic
    fun isStep3Done() = isDone(3)

    @JvmStatic
    fun isStep5Done() = isDone(5)

    @JvmStatic
    fun isStep7Done() = isDone(7)

    @JvmStatic
    fun isStep9Done() = isDone(9)
}
