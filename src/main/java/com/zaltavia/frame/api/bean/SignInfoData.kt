/*
 * Nests one payload in busData, which holds day counters, flags and a list of Rules entries.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * describe：签到规则信息
 */
data class SignInfoData(
    var busData: BusData
){


    data class BusData(
        val continuity_day: Int,
        val balance_day: Int,
        val rules: ArrayList<Rules>,
        val inspire_multiple: Int,
        val inspire_error_rate: Int,
        val today_mark: Boolean,
        val seventhGetAmount: Int,
        val continuitySevenDayAmount: Int,
        val status: Int
    )

    /**
     * Each Rules entry carries its own id, a string amount and two Int fields.
     */
    data class Rules(
        val id: String,
        val amount: String,
        val is_coin: Int,
        val status: Int
    )
}
