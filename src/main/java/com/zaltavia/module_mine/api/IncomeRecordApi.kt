/*
 * Retrofit endpoints for the coin detail list and the balance detail list. Both decode into the
 * same IncomeRecordListData shape.
 */
package com.zaltavia.module_mine.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.IncomeRecordListData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Each call takes a caller-computed sign header and a prepared RequestBody. Nothing here builds or
 * checks either one.
 */
interface IncomeRecordApi {

    //积分
    @POST("http://user.api.example/coinDetail")
    fun getCoinDetail(
        @Header("sign") sign: String,
        @Body params: RequestBody
    ): Observable<RespDTO<IncomeRecordListData>>

    //余额
    @POST("http://user.api.example/balanceDetail")
    fun getBalanceDetail(
        @Header("sign") sign: String,
        @Body params: RequestBody
    ): Observable<RespDTO<IncomeRecordListData>>

}
