/*
 * Holds one constellation's name and its date range string.
 */
package com.zaltavia.module_calendar.data

data class ConstellationDateData(
    val name: String,
    val time: String
)
