package com.zaltavia.frame.api.dto

/**
 * Asks for the vip state of crowd user `app_user_id`; `type` is the user kind.
 */
data class ZbUserVipInfoReq(val app_user_id: String, val type: Int)
