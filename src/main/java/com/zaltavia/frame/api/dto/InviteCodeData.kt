/*
 * Not generic: busData holds an amount string and an is_coin int.
 */
package com.zaltavia.frame.api.dto

/**
 * The answer to binding an invite code.
 */
data class InviteCodeData(
    val busData: BusData
) {
    data class BusData(
        val amount: String,
        val is_coin: Int
    )
}
