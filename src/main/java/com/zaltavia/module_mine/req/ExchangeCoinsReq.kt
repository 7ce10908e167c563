package com.zaltavia.module_mine.req

/** Body of `coinExchange`: the number of coins to exchange. */
data class ExchangeCoinsReq(val exchangeId: Int)
