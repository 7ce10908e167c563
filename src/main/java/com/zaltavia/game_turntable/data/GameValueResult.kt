/*
 * Wraps the turntable's day state; busData.rate lists the wheel's parts as AwardData.
 */
package com.zaltavia.game_turntable.data

/** Turntable day state; field names match the JSON keys. */
class GameValueResult(val busData: BusData) {

    /**
     * account_balance and balance_count are var, the rest val. Because every field has a default,
     * it can be built with no arguments.
     */
    data class BusData(
        var account_balance: String = "",
        var balance_count: Int = 0,
        val content: String = "",
        val rate: List<AwardData> = emptyList(),
        val is_coin: Int = 0,
        val multiple: Int = 1,
        val error_rate: Int = 0,
        val inspire_error_rate: Int = 0
    )
}
