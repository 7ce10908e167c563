/*
 * Drives the network traffic of the idiom-guessing screen. For each of its three operations, it
 * builds a parameter string through RetrofitManager, uses it as the JSON body, signs it, calls the
 * matching IdiomApi endpoint, and passes either the response data or the error message to the
 * View2. Construction registers the presenter with its view, after which the view can call
 * loadInitData, loadGameValue and finishGame. No state is kept between calls, so the requests are
 * independent of each other.
 */
package com.zaltavia.game_guess_idiom.presenter

import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.game_guess_idiom.api.IdiomApi
import com.zaltavia.game_guess_idiom.data.GaneValueFinishResult
import com.zaltavia.game_guess_idiom.data.GameValueInitResult
import com.zaltavia.game_guess_idiom.data.GameValueResult
import com.zaltavia.game_guess_idiom.req.GameOverReq
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

class IdiomPresenter(private val view: IdiomContract.View2) : IdiomContract.Presenter {

    private val tag = "GVPresenter"

    init {
        // Runs during construction, so the view holds this presenter before any load method can be
        // reached through it.
        view.setPresenter(this)
    }

    override fun loadInitData() {
        // Null means no request object is added to the parameters; the returned string is both the
        // body and the signing input, so both must come from this one value.
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // requests are signed with the MD5 of the body followed by the body length
        val sign = MD5Coder.encode(params + params.length)
        // Because create is reached through safe calls, a null service means no request is sent
        // and neither callback runs; exceptionTransformer is composed after the scheduler change.
        RetrofitManager.getInstance().create(IdiomApi::class.java)
                ?.getInitValue(sign, body)
                ?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())
                ?.subscribe(object : BaseObserver<Any>() {
                    override fun onNext(o: Any) {
                        // The observer is typed Any to fit the shared transformers, so the payload
                        // is cast back to the envelope this endpoint declares.
                        handleInitResult(o as RespDTO<GameValueInitResult>)
                    }

                    fun handleInitResult(rto: RespDTO<GameValueInitResult>) {
                        view.showInitResult(rto.data)
                    }

                    override fun onError(e: Throwable) {
                        // The base observer's error handling runs first; the view then receives
                        // only the message text, which can be null.
                        super.onError(e)
                        view.onInitError(e.message)
                    }
                })
    }

    override fun loadGameValue() {
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Same signing as loadInitData: for a ten-character body abcdefghij, the hashed input is
        // abcdefghij10, because Kotlin appends the Int length as text.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().create(IdiomApi::class.java)
                ?.getGameValue(sign, body)
                ?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())
                ?.subscribe(object : BaseObserver<Any>() {
                    override fun onNext(o: Any) {
                        handleGameValueResult(o as RespDTO<GameValueResult>)
                    }

                    fun handleGameValueResult(rto: RespDTO<GameValueResult>) {
                        view.showGameValue(rto.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.onGameValueError(e.message)
                    }
                })
    }

    override fun finishGame(gameId: Int, extra: Int?) {
        // gameId and the nullable extra travel in GameOverReq, so this is the only call whose
        // parameters are built from a request object.
        val req = GameOverReq(gameId, extra)
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Signed over the same string that forms the body, so the header always matches this
        // request's payload.
        val sign = MD5Coder.encode(params + params.length)
        RetrofitManager.getInstance().create(IdiomApi::class.java)
                ?.finishGame(sign, body)
                ?.compose(RxAdapter.schedulersTransformer())
                ?.compose(RxAdapter.exceptionTransformer())
                ?.subscribe(object : BaseObserver<Any>() {
                    override fun onNext(o: Any) {
                        handleFinishResult(o as RespDTO<GaneValueFinishResult>)
                    }

                    fun handleFinishResult(rto: RespDTO<GaneValueFinishResult>) {
                        // The finish data, including busData's reward and balance figures, is
                        // forwarded unchanged for the view to display.
                        view.showFinishResult(rto.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.onFinishError(e.message)
                    }
                })
    }

}
