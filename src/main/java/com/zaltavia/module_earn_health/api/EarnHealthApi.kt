/*
 * Retrofit interface for the health square. Each call posts a prebuilt RequestBody, sends its
 * signature in the "sign" header and returns an RxJava Observable of RespDTO. The absolute URLs in
 * @POST replace Retrofit's base URL.
 */
package com.zaltavia.module_earn_health.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The health square's server: its state, and a report (drink / eat / sport) that pays a reward. */
interface EarnHealthApi {
    @POST("http://account.example/game/health/index")
    fun getHealthData(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<HealthViewData>>

    /** Answers the reward paid (current) and the new state (next). */
    @POST("http://account.example/game/health/report")
    fun reportHealth(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ReportHealthData>>
}
