/*
 * Wraps the idiom game's day state in one BusData, reached through busData.
 */
package com.zaltavia.game_guess_idiom.data

/** Day state of the idiom game (guessIdiomsView); field names match the JSON keys. */
class GameValueInitResult(val busData: BusData) {

    /**
     * Every field has a default (inspire_multiple 1, the rest zero or empty) and stays var, so an
     * instance can be built empty and filled in later.
     */
    data class BusData(
        var account_balance: String = "",
        var amount: String = "",
        var inspire_error_rate: Int = 0,
        var inspire_multiple: Int = 1,
        var is_coin: Int = 0,
        var max_count: Int = 0,
        var show_amount: List<String> = emptyList(),
        var spare_count: Int = 0
    )
}
