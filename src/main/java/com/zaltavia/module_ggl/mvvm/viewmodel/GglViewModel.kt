/*
 * Drives the scratch card's network calls. loadGameValue fetches a card, keeps it in current and
 * posts it to the game-value LiveData; gameOver then sends that card's id with the chosen multiple
 * and posts the settlement. Both calls build a signed JSON body through body and pass through
 * RxAdapter's scheduler and exception transformers before BaseObserver receives the result.
 */
package com.zaltavia.module_ggl.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_ggl.api.GglApi
import com.zaltavia.module_ggl.data.GameOverResult
import com.zaltavia.module_ggl.data.GameValueResult
import com.zaltavia.module_ggl.req.GameOverReq
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/** Scratch card: loads the current card (loadGameValue) and settles it (gameOver). */
open class GglViewModel(application: Application) : BaseViewModel<Any>(application) {

    /**
     * The holders are mutable only inside this class; the getters expose them read-only.
     */
    private val gameValue = MutableLiveData<GameValueResult.BusData>()
    private val gameOver = MutableLiveData<GameOverResult.BusData>()

    /** The card last loaded (its id is sent back with gameOver). */
    var current: GameValueResult.BusData? = null
        private set

    fun getGameValueLiveData(): LiveData<GameValueResult.BusData> = gameValue

    fun getGameOverLiveData(): LiveData<GameOverResult.BusData> = gameOver

    /**
     * Each call asks RetrofitManager for the GglApi proxy again.
     */
    private fun api(): GglApi = RetrofitManager.getInstance().create(GglApi::class.java)

    /**
     * Builds the sign header and the request body from one params string, so the signature covers
     * exactly the text that is sent; for example, params "{}" is signed as the MD5 of "{}2".
     */
    private fun body(req: Any?): Pair<String, RequestBody> {
        val params = RetrofitManager.getInstance().getParams(req)
        // requests are signed with the MD5 of the body followed by its length
        return MD5Coder.encode(params + params.length) to RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
    }

    fun loadGameValue() {
        val (sign, body) = body(null)
        api().getGameValue(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<GameValueResult>>() {
                override fun onNext(t: RespDTO<GameValueResult>) {
                    // current is set before the LiveData, so an observer that reads current sees
                    // the same card it was just given.
                    current = t.data.busData
                    gameValue.value = t.data.busData
                }
            })
    }

    fun gameOver(multiple: Int) {
        // If no card has loaded yet, id 0 is sent.
        val (sign, body) = body(GameOverReq(current?.id ?: 0, multiple))
        api().gameOver(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<GameOverResult>>() {
                override fun onNext(t: RespDTO<GameOverResult>) {
                    // setValue must run on the main thread, so onNext has to be delivered there.
                    gameOver.value = t.data.busData
                }
            })
    }
}
