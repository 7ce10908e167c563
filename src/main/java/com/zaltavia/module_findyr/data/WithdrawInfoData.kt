/*
 * Withdraw tiers together with the balance. Amounts stay strings as sent, and each Rules says
 * whether its tier can be withdrawn now and what it still needs.
 */
package com.zaltavia.module_findyr.data

import java.io.Serializable

/** The withdraw tiers (index/withdraw/v4) with the balance. */
data class WithdrawInfoData(
    val balance: String = "",
    val min_amount: String = "",
    val rules: List<Rules> = ArrayList()
) {
    data class Rules(
        val index: Int = 0,
        val amount: String = "",
        val title: String = "",
        val can_withdraw: Boolean = false,
        val need: String = ""
    ) : Serializable
}
