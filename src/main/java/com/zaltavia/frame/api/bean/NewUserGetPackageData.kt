/*
 * amount is kept as a string, and is_coin is an Int.
 */
package com.zaltavia.frame.api.bean

/**
 * The new-user red packet taken: its amount in yuan.
 */
data class NewUserGetPackageData(
    val busData: BusData
) {
    data class BusData(
        val amount: String,
        val is_coin: Int
    )
}
