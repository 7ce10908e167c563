/*
 * Fetches the day's almanac over the shared Retrofit and turns a non-zero error_code into a stream
 * error, so a subscriber receives a failed answer as an error and not as a value.
 */
package com.zaltavia.module_joke.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.ResponseThrowable
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_joke.api.JokeApi
import com.zaltavia.module_joke.data.AlanacData
import com.zaltavia.utils.DateUtil
import io.reactivex.Observable
import java.util.Date

/**
 * The date is formatted when getAlanacData is called, not when the Observable is subscribed. A
 * stream kept past midnight therefore still asks for the earlier day. The throw inside map comes
 * before both transformers, so it passes through them like a network failure.
 */
class JokeRepository(application: Application?) : BaseRepository(application) {
    /**
     * Created once per repository from RetrofitManager's Retrofit.
     */
    private val api: JokeApi = RetrofitManager.getInstance().getmRetrofit().create(JokeApi::class.java)

    /** Today's almanac; an answer with an error_code fails with its reason. */
    fun getAlanacData(): Observable<AlanacData> =
        api.getAlanacData(DateUtil.formatDate(Date(), DateUtil.FormatType.yyyyMMdd))
            .map { if (it.error_code != 0) throw ResponseThrowable(it.error_code, it.reason) else it }
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
}
