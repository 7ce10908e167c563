/*
 * Holds coin_balance as a number and balance as text, both with defaults.
 */
package com.zaltavia.module_caipu.data

/** Answer of task/cookBookTaskView (declared, not used by the screens). */
data class TaskCenterInfoData(val busData: BusData) {
    data class BusData(val coin_balance: Int = 0, val balance: String? = "")
}
