/*
 * Retrofit interface for the scratch card: getGameValue fetches the current card and gameOver
 * settles it. Each POST carries a sign header and a JSON body built by GglViewModel, and the
 * result comes wrapped in RespDTO as an RxJava Observable.
 */
package com.zaltavia.module_ggl.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_ggl.data.GameOverResult
import com.zaltavia.module_ggl.data.GameValueResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Scratch-card endpoints (the originals are not in the tree; named after the idiom game's). */
interface GglApi {

    @POST("http://account.example/game/scratchCardView")
    fun getGameValue(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameValueResult>>

    @POST("http://account.example/game/scratchCard")
    fun gameOver(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameOverResult>>
}
