/*
 * Retrofit call that POSTs the given body, with sign sent as a header, to an absolute URL that
 * overrides any base URL, and emits the RespDTO-wrapped ShareContentData.
 */
package com.zaltavia.module_invitation.api

import io.reactivex.Observable
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_invitation.data.ShareContentData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import okhttp3.RequestBody

interface ShareConfigApi {
    @POST("http://user.api.app.example/config/share")
    fun fetchShareContent(@Header("sign") sign: String, @Body reqDTO: RequestBody): Observable<RespDTO<ShareContentData>>
}
