package com.zaltavia.frame.api.dto

/**
 * Claims the browsing reward of kind `type`.
 */
data class ReceiveBrowerCoinNewDataReq(val type: Int)
