package com.zaltavia.module_common.api

import com.zaltavia.frame.api.dto.RespDTO
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Calls of the common user API used by feature modules outside CommonService.
 */
interface CommonApi {
    /** Binds the WeChat account (BindWxReq) to the user: withdrawals need it. */
    @POST("http://user.api.example/bindWechat")
    fun bindWx(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>
}
