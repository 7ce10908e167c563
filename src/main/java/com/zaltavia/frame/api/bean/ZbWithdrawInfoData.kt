package com.zaltavia.frame.api.bean

/**
 * The crowd wallet: balance and the withdrawal limits.
 */
data class ZbWithdrawInfoData(
    val balance: String,
    val min_amount: String?,
    val fee_rate: String?
)
