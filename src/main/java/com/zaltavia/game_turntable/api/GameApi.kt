/*
 * Declares the turntable's two Retrofit POST calls. Each sends a sign header and a raw body and
 * returns an RxJava Observable of the RespDTO wrapper.
 */
package com.zaltavia.game_turntable.api

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.game_turntable.data.GameFinishResult
import com.zaltavia.game_turntable.data.GameValueResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Turntable endpoints (the originals are not in the tree; named after the idiom game's). */
interface GameApi {

    /**
     * Returns the day's state: the wheel's parts, counts and balance, as GameValueResult.
     */
    @POST("http://account.example/game/turntableView")
    fun getGameValue(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameValueResult>>

    /**
     * Reports a finished spin; its body carries the GameOverReq fields.
     */
    @POST("http://account.example/game/turntable")
    fun finishGame(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameFinishResult>>
}
