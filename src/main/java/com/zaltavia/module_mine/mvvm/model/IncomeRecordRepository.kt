/*
 * Fetches income record lists from IncomeRecordApi. Each method builds params from a
 * RecordListReq, sends them as a JSON body, signs them with MD5 over params plus length, and
 * applies the RxAdapter transformers. The two methods take the same request type and differ only
 * in the endpoint: getBalanceDetail or getCoinDetail.
 */
package com.zaltavia.module_mine.mvvm.model

import android.app.Application

import io.reactivex.Observable

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_mine.api.IncomeRecordApi
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.req.RecordListReq
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

class IncomeRecordRepository(application: Application?) : BaseRepository(application) {

    /**
     * Created in init and dereferenced with !! by both methods, so reassigning it to null makes
     * them throw.
     */
    var recordService: IncomeRecordApi? = null

    init {
        recordService = RetrofitManager.getInstance().getmRetrofit().create(IncomeRecordApi::class.java)
    }

    fun fetchIncomeRecords(req: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {
        val params = RetrofitManager.getInstance().getParams(req)
        // The body and the signature are both built from this one params string. If either is
        // built differently, they no longer describe the same text.
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        return recordService!!.getBalanceDetail(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Goes to getCoinDetail, not getBalanceDetail, but still yields IncomeRecordListData.
     */
    fun fetchIncomeRecordsPaged(req: RecordListReq): Observable<RespDTO<IncomeRecordListData>> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // request signature: MD5 of the params followed by their length
        val sign = MD5Coder.encode(params + params.length)
        return recordService!!.getCoinDetail(sign, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
}
