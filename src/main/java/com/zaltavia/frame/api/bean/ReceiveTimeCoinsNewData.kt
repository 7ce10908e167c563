/*
 * Wraps one reply payload in busData, where amounts stay strings and balance accepts any type.
 */
package com.zaltavia.frame.api.bean

/**
 * describe：领取时间金币返回的实体类
 */
data class ReceiveTimeCoinsNewData(
    var busData: BusData
){


    data class BusData(
        val count_down: Int,
        val is_coin: Int,
        val amount: String,
        val balance: Any,
        val coin_balance: Int
    )
}
