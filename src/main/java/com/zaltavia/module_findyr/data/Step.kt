package com.zaltavia.module_findyr.data

import java.io.Serializable

/**
 * One newbie task step: done (has_complete), doable now (can_complete), the WeChat page of the
 * WeChat steps and the reward.
 */
data class Step(
    val step_id: String = "",
    val jump_id: String = "",
    val title: String = "",
    val desc: String = "",
    val amount: String = "",
    val img: String = "",
    val wechat_url: String = "",
    val has_complete: Boolean = false,
    val can_complete: Boolean = false
) : Serializable
