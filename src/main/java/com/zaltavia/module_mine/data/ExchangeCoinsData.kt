/*
 * Both values are kept as strings, nested under busData exactly as the response nests them.
 */
package com.zaltavia.module_mine.data

/** Result of `coinExchange`: the cash amount credited and the coins left. */
data class ExchangeCoinsData(val busData: BusData) {
    data class BusData(
        val amount: String,
        val coin_balance: String
    )
}
