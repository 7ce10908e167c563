/*
 * Holds the recharge choices as a note plus a list of Steps, each wrapping one amount string.
 */
package com.zaltavia.frame.api.bean

/**
 * The crowd balance recharge page: a note and the amounts to choose from.
 */
data class ZbBalanceRechargeInfoData(
    val recommend: String,
    val steps: List<Step>
) {
    data class Step(
        val amount: String
    )
}
