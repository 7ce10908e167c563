/*
 * Every call follows the same pattern: body builds the JSON and its sign together, the service
 * method receives both, and the result gets the app's scheduler and error transformers. Only
 * openBox and completeRecommend3 send arguments, a BoxReq and an id map, while the other calls
 * post getParams(null). The returned Observables come from Retrofit, so no request is sent until a
 * caller subscribes.
 */
package com.zaltavia.module_task.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.utils.coder.MD5Coder
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The task centre's server calls (v1 task/taskCenterView and task/completeBoxTask, v3 task/info/v2,
 * v4 task/info/v3), each signed the app's way: body = getParams(req) as JSON, header sign =
 * MD5(json + json.length).
 */
class TaskCenterRepository(application: Application) : BaseRepository(application) {

    /**
     * The sign and the body come from the same string, so both always match. For example, a
     * 40-character params string is hashed as that string followed by "40".
     */
    private fun body(req: Any?): Pair<String, RequestBody> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // first is the sign header and second is the body, and callers destructure them in that
        // order.
        return Pair(MD5Coder.encode(params + params.length), body)
    }

    fun getInfo(): Observable<RespDTO<TaskCenterInfoNewData>> {
        val (sign, body) = body(null)
        // schedulersTransformer is applied before exceptionTransformer, in the same order in every
        // call.
        return commonService.getTaskCenterNewInfo(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun openBox(keyId: BoxReq): Observable<RespDTO<TaskCenterInfoNewData>> {
        val (sign, body) = body(keyId)
        return commonService.completeBoxTask(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun getTask3(): Observable<RespDTO<BusDataDTO<TaskCenter3InfoData>>> {
        val (sign, body) = body(null)
        return commonService.getTaskCenter3Info(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    fun getTask4(): Observable<RespDTO<BusDataDTO<TaskCenter4InfoData>>> {
        val (sign, body) = body(null)
        return commonService.getTaskCenter4Info(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /** Claims today's recommended task [id] of task centre v3 (task/completeTodayRecommend/v2). */
    fun completeRecommend3(id: Int): Observable<RespDTO<TaskCenter3InfoData>> {
        // The body is built from a one-entry map keyed "id".
        val (sign, body) = body(mapOf("id" to id))
        return commonService.completeTaskCenter3RecommendTask(sign, body).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
