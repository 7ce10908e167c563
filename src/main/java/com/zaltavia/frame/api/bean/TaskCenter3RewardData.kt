/*
 * Pairs a read-only Int is_coin with an amount kept as a String.
 */
package com.zaltavia.frame.api.bean

data class TaskCenter3RewardData(val is_coin: Int, val amount: String)
