/*
 * Holds read-only amount and balance Strings, an Int is_coin, and guides typed by
 * TaskCenter4InfoData's nested Guides.
 */
package com.zaltavia.frame.api.bean

data class TaskCenter4StepData(val amount: String,
                               val is_coin: Int,
                               val balance: String,
                               val coin_balance: String,
                               val guides: TaskCenter4InfoData.Guides)
