/*
 * Both classes are plain data holders with generated equals, hashCode and copy. The outer class
 * keeps one busData in a var, so it can be swapped after construction.
 */
package com.zaltavia.frame.api.bean

data class TaskCenter3ReceiveTimeCoinsData(var busData: BusData) {
    /**
     * Every field is read-only. balance is typed Any and so has no fixed shape, while coin_balance
     * is an Int.
     */
    data class BusData(val id: Int,
                       val amount: String,
                       val next_amount: String,
                       val can_get_time: String,
                       val can_get_time_str: String,
                       val is_coin: Int,
                       val can_get: Boolean,
                       val count_down: Int,
                       val balance: Any,
                       val coin_balance: Int
    )
}
