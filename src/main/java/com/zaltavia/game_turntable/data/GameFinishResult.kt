/*
 * Carries the server's game-finish data, a single nested record, which
 * GameResultPresenter.finishGame passes to its view.
 */
package com.zaltavia.game_turntable.data

data class GameFinishResult(val busData: BusData) {
    data class BusData(
        val account_balance: String,
        val balance_count: Int,
        val balance_multiple: Int,
        val inspire_multiple: Int,
        val is_coin: Int,
        val reward: String
    )
}
