/*
 * Retrofit endpoints for the user-center configuration and the daily sign-in view. Both are POSTed
 * with a sign header and a body that the caller builds.
 */
package com.zaltavia.module_mine.api

import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_mine.data.UserCenterConfigData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface UserCenterApi {

    /**
     * Unlike the sign-in call, this payload is wrapped twice, first in RespDTO and then in
     * BusDataDTO, so callers must unwrap both layers to reach UserCenterConfigData.
     */
    @POST("http://user.api.example/config/userCenter")
    fun getUserCenterConfig(
        @Header("sign") sign: String,
        @Body params: RequestBody
    ): Observable<RespDTO<BusDataDTO<UserCenterConfigData>>>

    /**
     * 签到
     */
    @POST("http://user.api.example/game/everyDayMarkView")
    fun getEveryDaySignInfo(
        @Header("sign") sign: String,
        @Body params: RequestBody
    ): Observable<RespDTO<SignInfoData>>

}
