/*
 * Two fields with defaults: amount as text and is_coin as a number.
 */
package com.zaltavia.module_caipu.data

/** Answer of task/completeNewUserTask (declared, not used by the screens). */
data class CompleteNewerTaskData(val busData: BusData) {
    data class BusData(val amount: String? = "", val is_coin: Int = 0)
}
