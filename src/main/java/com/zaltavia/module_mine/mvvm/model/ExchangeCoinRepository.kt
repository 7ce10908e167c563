/*
 * Builds signed JSON requests for the coin-exchange endpoints and returns them as RxJava
 * Observables. The constructor gets a CoinHistoryApi from the shared Retrofit instance. Each
 * method turns its request into one params string, sends that string as the JSON body, signs the
 * same string with MD5, and passes the call through RxAdapter's scheduler and exception
 * transformers.
 */
package com.zaltavia.module_mine.mvvm.model

import android.app.Application

import io.reactivex.Observable

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_mine.api.CoinHistoryApi
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import com.zaltavia.module_mine.req.ExchangeCoinsReq
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

class ExchangeCoinRepository(application: Application?) : BaseRepository(application) {

    /**
     * Assigned once in init. Both methods dereference it with !!, so it must stay non-null.
     */
    var exchangeService: CoinHistoryApi? = null

    init {
        exchangeService = RetrofitManager.getInstance().getmRetrofit().create(CoinHistoryApi::class.java)
    }

    fun fetchCoinsHistory(): Observable<RespDTO<CoinsHistoryRecordListData>> {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        return exchangeService!!.getCoinExchangeHistory(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Same steps as fetchCoinsHistory, except that req is passed to getParams and the
     * exchangeCoins endpoint is called.
     */
    fun exchangeCoins(req: ExchangeCoinsReq): Observable<RespDTO<ExchangeCoinsData>> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        return exchangeService!!.exchangeCoins(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
}
