/*
 * Property names follow the response's keys, which is why created_at is in snake case. Amounts and
 * times stay strings for display.
 */
package com.zaltavia.module_mine.data

/**
 * Coin exchange page data (`coinExchangeHistory`): the rate (coins per 1 yuan) and the past
 * exchanges.
 */
data class CoinsHistoryRecordListData(val busData: BusData) {
    /**
     * For example, an exchangeRate of 100 means 500 coins are worth 5 yuan.
     */
    data class BusData(
        val exchangeRate: Int,
        val history: List<History>
    )

    /** One past exchange: coins spent, yuan received, when. */
    data class History(
        val coin: String,
        val amount: String,
        val created_at: String
    )
}
