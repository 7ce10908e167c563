/*
 * amount arrives as a string and is_coin as an Int, both inside busData.
 */
package com.zaltavia.frame.api.bean

/**
 * A browsing reward claimed: the amount and the message to show.
 */
data class ReceiveBrowerCoinsData(
    val busData: BusData
) {
    data class BusData(
        val is_coin: Int,
        val amount: String,
        val showMsg: String
    )
}
