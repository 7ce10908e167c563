package com.zaltavia.game_guess_idiom.api

import c.a.ab
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.game_guess_idiom.data.GaneValueFinishResult
import com.zaltavia.game_guess_idiom.data.GameValueInitResult
import com.zaltavia.game_guess_idiom.data.GameValueResult
import e.c.a_2
import e.c.i
import e.c.o
import okhttp3.RequestBody

interface IdiomApi {

    @o(a = "http://account.example/game/guessIdiomsView")
    fun getInitValue(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<GameValueInitResult>>

    @o(a = "http://content.example/api/games/Idiom/fooddatabycategory")
    fun getGameValue(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<GameValueResult>>

    @o(a = "http://account.example/game/guessIdioms")
    fun finishGame(@i(a = "sign") sign: String, @a_2 body: RequestBody): ab<RespDTO<GaneValueFinishResult>>
}
