package com.zaltavia.frame.api.dto

/**
 * Asks for the QQ contact settings of app `appId`.
 */
data class QQReq(val appId: String)
