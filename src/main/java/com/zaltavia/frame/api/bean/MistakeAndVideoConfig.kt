/*
 * Gson maps the snake_case names directly to the JSON keys of busData.
 */
package com.zaltavia.frame.api.bean

/**
 * The error-rate and rewarded-video settings.
 */
data class MistakeAndVideoConfig(
    val busData: BusData
) {
    data class BusData(
        val error_rate: Int,
        val inspire_multiple: Int,
        val inspire_error_rate: Int
    )
}
