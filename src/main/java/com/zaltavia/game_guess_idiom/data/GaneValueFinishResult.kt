/*
 * Response shape for the finish-game call that IdiomPresenter passes to its view. busData nests
 * the reward for the current round, the figures for the next round, and counters such as max_count
 * and spare_count.
 */
package com.zaltavia.game_guess_idiom.data

class GaneValueFinishResult(val busData: BusData) {

    data class BusData(
        val account_balance: String,
        val content: String,
        val current: Current,
        val max_count: Int,
        val next: Next,
        val show_amount: List<Float>,
        val spare_count: Int
    )

    data class Current(
        val amount: String,
        val inspire_multiple: Int,
        val is_coin: Int,
        val multiple_amount: String
    )

    data class Next(
        val amount: String,
        val inspire_error_rate: Int,
        val inspire_multiple: Int,
        val is_coin: Int,
        val multiple_amount: Int
    )
}
