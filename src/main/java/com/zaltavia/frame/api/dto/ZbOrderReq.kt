package com.zaltavia.frame.api.dto

/**
 * Creates a crowd (employer) order of `amount` yuan; `type` is the order kind.
 */
data class ZbOrderReq(val amount: String, val type: Int)
