/*
 * Builds and sends the health requests that the three tab models share. Both calls turn their
 * parameters into one JSON string with RetrofitManager.getParams. They pass MD5Coder.encode of
 * that string with its length appended as the first argument, and the same string as the JSON
 * body. The result then runs through RxAdapter's scheduler and exception transformers. Subclasses
 * reach the protected report only through their typed wrappers.
 */
package com.zaltavia.module_earn_health.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_earn_health.api.EarnHealthApi
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/** The requests the three health tabs share: the state, and a signed report. */
open class HealthModel(application: Application?) : BaseRepository(application) {
    private val api: EarnHealthApi = RetrofitManager.getInstance().getmRetrofit().create(EarnHealthApi::class.java)

    fun getHealthData(): Observable<RespDTO<HealthViewData>> {
        val json = RetrofitManager.getInstance().getParams(null)
        // With null passed, the JSON carries no request object; a JSON string of 20 characters is
        // signed as that string followed by "20".
        return api.getHealthData(MD5Coder.encode(json + json.length), body(json))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    protected fun report(req: Any): Observable<RespDTO<ReportHealthData>> {
        // the signed string must be the exact body sent
        val json = RetrofitManager.getInstance().getParams(req)
        return api.reportHealth(MD5Coder.encode(json + json.length), body(json))
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    private fun body(json: String): RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
}
