package com.zaltavia.game_turntable.data

/**
 * One part of the wheel: id (sent as gameScore when the game finishes), amount shown, rate = weight
 * in the draw, awardType = 2 for a thank-you part, else the is_coin of the day (1 coins, 0 cash).
 */
data class AwardData(
    val id: Int = 0,
    val amount: String? = null,
    val rate: Int? = 1,
    var awardType: Int = 0
)
