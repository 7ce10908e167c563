/*
 * Retrofit endpoints for reading the coin exchange history and for exchanging coins; each is a
 * POST that returns an RxJava Observable of the RespDTO-wrapped result.
 */
package com.zaltavia.module_mine.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Callers must supply a precomputed sign header and a ready-built RequestBody. The absolute URLs
 * override any Retrofit base URL.
 */
interface CoinHistoryApi {

    //金币记录
    @POST("http://user.api.example/coinExchangeHistory")
    fun getCoinExchangeHistory(
        @Header("sign") sign: String,
        @Body params: RequestBody
    ): Observable<RespDTO<CoinsHistoryRecordListData>>

    //兑换金币
    @POST("http://user.api.example/coinExchange")
    fun exchangeCoins(
        @Header("sign") sign: String,
        @Body params: RequestBody
    ): Observable<RespDTO<ExchangeCoinsData>>

}
