/*
 * Unknown levels, such as 0 or 9, fall back to the top entry "5".
 */
package com.zaltavia.module_ggl.utils

/** The top prize shown on a card, by card level. */
object GglAmountConfig {
    private val amounts = mapOf(1 to "0.3", 2 to "0.5", 3 to "1", 4 to "2", 5 to "5")

    fun getMaxAmount(level: Int): String = amounts[level] ?: "5"
}
