package com.zaltavia.utils.bean

/**
 * The WeChat pay parameters of a crowd (employer) order (as the WeChat SDK's PayReq takes them).
 */
data class ZbWxPayBaseData(
    val appid: String?,
    val partnerid: String?,
    val prepayid: String?,
    val packageValue: String?,
    val noncestr: String?,
    val timestamp: String?,
    val sign: String?
)
