/*
 * Turns a login request into a JSON request body, signs it and returns the call as an Observable
 * with the shared scheduler and error transformers applied.
 */
package com.zaltavia.module_login.mvvm.repository

import android.app.Application
import android.util.Log

import io.reactivex.Observable

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_login.api.LoginApi
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.req.LoginReq
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

class LoginRepository(application: Application?) : BaseRepository(application ) {
    var api:LoginApi? = RetrofitManager.getInstance().getmRetrofit().create(LoginApi::class.java)
    /**
     * The signature hashes the JSON text with its length appended, so params {} is signed as the
     * MD5 of {}2.
     */
    public fun login(req:LoginReq): Observable<RespDTO<LoginData>>? {
        //json参数转换
        val params = RetrofitManager.getInstance().getParams(req)
        //创建请求
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        //签名
        val sign: String = MD5Coder.encode(params + params.length)
        Log.e("data", params)
        // Yields null when api is null; the scheduler transformer is composed before the error
        // transformer.
        return api?.login(sign,body)?.compose(RxAdapter.schedulersTransformer())?.compose(RxAdapter.exceptionTransformer())
    }
}
