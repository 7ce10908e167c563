/*
 * Nested data classes hold a health report: busData pairs the current entry, whose amounts are
 * strings, with next, which reuses HealthViewData.BusData.
 */
package com.zaltavia.module_earn_health.data

data class ReportHealthData(
    val busData: BusData
){
    data class BusData(
        val current: Current,
        val next: HealthViewData.BusData
    )

    data class Current(
        val amount: String,
        val inspire_multiple: Int,
        val multiple_amount: String,
        val is_coin: Int,
        val type: String,
        val id: String,
        val action: String
    )
}
