/*
 * Holds a reply whose payload sits nested under busData.
 */
package com.zaltavia.frame.api.bean

/**
 * describe：浏览领金币返回的实体类
 */
data class ReceiveBrowerCoinsNewData(
    var busData: BusData
){


    /**
     * Amounts are strings, while balance is typed Any, so any value type fits.
     */
    data class BusData(
        val is_coin: Int,
        val amount: String,
        val get_amount: String,
        val today_count: Int,
        val wait_count: Int,
        val balance: Any,
        val coin_balance: Int
    )
}
