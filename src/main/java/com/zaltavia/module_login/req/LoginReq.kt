package com.zaltavia.module_login.req

/**
 * The WeChat login request (bus params of /login). LoginViewModel passes the WeChat sex value
 * (1 male, 2 otherwise) as invite_code.
 */
data class LoginReq(
    val deviceId: String?,
    val model: String?,
    val open_id: String,
    val nickname: String,
    val headimgurl: String,
    val invite_code: Int
)
