/*
 * Exposes the box API on the shared Retrofit client, together with one transformer chain that
 * callers wrap each request in.
 */
package com.zaltavia.module_box.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_box.api.BoxApi
import io.reactivex.Observable

/** The tool box's requests, on the io scheduler and delivered on the main thread. */
class BoxRepository(application: Application?) : BaseRepository(application) {
    /**
     * This is built once per repository from the app-wide Retrofit instance. The absolute paths in
     * BoxApi override its base URL.
     */
    val api: BoxApi = RetrofitManager.getInstance().getmRetrofit().create(BoxApi::class.java)

    /**
     * The order matters: the schedulers come first, and then the exception transformer wraps
     * whatever errors the request emits.
     */
    fun <T> call(o: Observable<T>): Observable<T> =
        o.compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
}
