/*
 * Sends the game's two server requests, fetching the game value and reporting a finished game, and
 * hands each outcome to the GameContract view. Both methods build the request the same way. They
 * serialize parameters into a JSON body, hash that text with its length appended, and call GameApi
 * with the hash and the body. Responses pass through the scheduler and exception transformers.
 * Success then goes to a show method and failure to a matching error method.
 */
package com.zaltavia.game_turntable.presenter

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.game_turntable.api.GameApi
import com.zaltavia.game_turntable.data.GameFinishResult
import com.zaltavia.game_turntable.data.GameValueResult
import com.zaltavia.game_turntable.req.GameOverReq
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class GameResultPresenter(private val view: GameContract.GameView) : GameContract.GamePresenter {
    init {
        // Registering during construction means the view holds this presenter before it can
        // trigger either request.
        view.setPresenter(this)
    }

    private val tag = "GVPresenter"

    override fun loadGameValue() {
        val data = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            data
        )
        // The hash input is the JSON text followed by its character count; for example "{}" is
        // hashed as "{}2".
        val encode = MD5Coder.encode(data + data.length)
        // Each ?. step means a null service or observable skips the request, and the view then
        // gets neither callback.
        RetrofitManager.getInstance()
            .create(GameApi::class.java)
            ?.getGameValue(encode, body)
            ?.compose(RxAdapter.schedulersTransformer())
            ?.compose(RxAdapter.exceptionTransformer())
            ?.subscribe(object : BaseObserver<RespDTO<GameValueResult>>() {
                override fun onNext(rto: RespDTO<GameValueResult>) {
                    val gameValue = rto.data
                    view.showGameValue(gameValue)
                }

                // The base observer handles the error first; the view receives only the message,
                // which may be null.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showGameValueError(e.message)
                }

            })
    }

    override fun finishGame(gameScore: Int, gameTimes: Int) {
        val gameReq = GameOverReq(gameScore, gameTimes)
        // Score and times travel inside GameOverReq, whereas loadGameValue passes no parameters
        // object.
        val data = RetrofitManager.getInstance().getParams(gameReq)
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            data
        )
        val encode = MD5Coder.encode(data + data.length)
        RetrofitManager.getInstance()
            .create(GameApi::class.java)
            ?.finishGame(encode, body)
            ?.compose(RxAdapter.schedulersTransformer())
            ?.compose(RxAdapter.exceptionTransformer())
            ?.subscribe(object : BaseObserver<RespDTO<GameFinishResult>>() {
                override fun onNext(rto: RespDTO<GameFinishResult>) {
                    val gameFinish = rto.data
                    view.showGameFinish(gameFinish)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showGameFinishError(e.message)
                }

            })
    }

}
