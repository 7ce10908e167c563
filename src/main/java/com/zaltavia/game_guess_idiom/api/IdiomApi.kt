/*
 * Retrofit service for the idiom-guessing game. Each call POSTs a prepared body with a sign header
 * and yields an Rx Observable of a RespDTO-wrapped result. Because the URLs are absolute, they
 * override any Retrofit base URL, so init and finish go to one host and game data goes to another.
 */
package com.zaltavia.game_guess_idiom.api

import io.reactivex.Observable
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.game_guess_idiom.data.GaneValueFinishResult
import com.zaltavia.game_guess_idiom.data.GameValueInitResult
import com.zaltavia.game_guess_idiom.data.GameValueResult
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import okhttp3.RequestBody

interface IdiomApi {

    @POST("http://account.example/game/guessIdiomsView")
    fun getInitValue(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameValueInitResult>>

    @POST("http://content.example/api/games/Idiom/fooddatabycategory")
    fun getGameValue(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GameValueResult>>

    @POST("http://account.example/game/guessIdioms")
    fun finishGame(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<GaneValueFinishResult>>
}
