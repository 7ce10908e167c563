/*
 * Wraps one busData object that holds integer counts and limits plus a has_next flag.
 */
package com.zaltavia.frame.api.bean

data class AwardRulesData(
    var busData: BusData,
) {


    data class BusData(
        val amount: Int,
        val browse_time: Int,
        val day_limit_count: Int,
        val has_next: Boolean,
        val is_coin: Int,
        val today_count: Int,
        val wait_count: Int,
        val wait_limit_count: Int,
        val wait_max_count: Int
    )
}
