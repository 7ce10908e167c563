package com.zaltavia.frame.api.bean

/**
 * The WeChat profile sent when binding WeChat for withdrawal.
 */
data class BindWxReq(
    val openid: String?,
    val nickname: String?,
    val headimgurl: String?,
    val sex: Int?,
    val unionid: String?
)
