package com.zaltavia.frame.api.dto

/**
 * Asks for the crowd wallet's withdrawal info of kind `type`.
 */
data class ZbWithdrawReq(val type: Int)
