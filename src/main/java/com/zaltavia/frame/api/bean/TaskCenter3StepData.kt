/*
 * Groups read-only values: balance and both amounts are Strings, while guide_step and the game and
 * download counts are Ints. The last two fields use camelCase.
 */
package com.zaltavia.frame.api.bean

data class TaskCenter3StepData(val balance: String,
                               val next_amount: String,
                               val amount: String,
                               val guide_step: Int,
                               val guide_game_count: Int,
                               val guide_game_target_count: Int,
                               val guide_download_count: Int,
                               val step3GameHasCount:Int,val step3GameNeedCount:Int
)
