package com.zaltavia.frame.api.bean

/**
 * A WeChat payment order: the payer's openid, the amount in yuan and the goods name.
 */
data class WxPayBaseReq(
    val openid: String?,
    val amount: String,
    val name: String?
)
