/*
 * Declares a Retrofit login POST with a sign header, emitting the wrapped LoginData through an
 * RxJava Observable.
 */
package com.zaltavia.module_login.api

import io.reactivex.Observable
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_login.data.LoginData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import okhttp3.RequestBody

interface LoginApi {
    /**
     * The URL is absolute, so the Retrofit base URL is ignored for this call.
     */
    @POST("https://user.api.loginhost.example/login")
    fun login(@Header("sign") sign: String,
              @Body requestBody: RequestBody): Observable<RespDTO<LoginData>>
}
