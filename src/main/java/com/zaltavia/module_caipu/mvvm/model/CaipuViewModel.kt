/*
 * Builds signed JSON POST requests for the recipe module's endpoints and returns each one as an
 * RxJava Observable. These endpoints cover home categories, food by category, videos, task center,
 * newcomer tasks, floating-window config and sign-in info. Every method follows the same path. It
 * turns the request object, or null, into a string with RetrofitManager.getParams and wraps that
 * string as a JSON body. It then signs the same string, calls the matching CaipuApi method and
 * composes the scheduler transformer, then the exception transformer.
 */
package com.zaltavia.module_caipu.mvvm.model

import android.app.Application
import io.reactivex.Observable
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_caipu.api.CaipuApi
import com.zaltavia.module_caipu.data.CompleteNewerTaskData
import com.zaltavia.module_caipu.data.HomeData
import com.zaltavia.module_caipu.data.TaskCenterInfoData
import com.zaltavia.module_caipu.data.WindowFloatConfigData
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_caipu.req.CompleteNewerTaskDataReq
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Open so that CollectionViewModel can reuse mHomeService and this sign-and-post pattern for its
 * own endpoint.
 */
open class CaipuViewModel(application:Application?): BaseRepository(application){
    /**
     * Created once in init from the shared Retrofit instance. Every method dereferences it with
     * !!, so setting it to null later makes all calls throw NullPointerException.
     */
    var mHomeService : CaipuApi? = null
    init {
        mHomeService = RetrofitManager.getInstance().getmRetrofit().create(CaipuApi::class.java)
    }
    /**
     * 首页数据
     */
    fun fetchHome() : Observable<RespDTO<HomeData>>{
        // Endpoints without request data still send whatever getParams returns for null, and they
        // sign it the same way.
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        // The signature is the MD5 of the body text with its character count appended. For
        // example, a content of {} (length 2) is hashed as {}2. Body and sign must come from this
        // same unchanged string.
        val sign = MD5Coder.encode(content+content.length)
        // The order of compose calls matters: exceptionTransformer gets the stream after
        // schedulersTransformer has been applied. The request is only sent once something
        // subscribes.
        return mHomeService!!.getHomeCategories(sign,body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 食物数据
     */
    fun fetchFoodData(req: CategoryReq): Observable<RespDTO<CategoryData>> {
        // Unlike fetchHome, this serializes the CategoryReq into the body, so its fields also
        // change the signature.
        val content = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content+content.length)
        return mHomeService!!.getFoodByCategory(sign,body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
    /**
     * 视频列表数据
     */
    fun fetchVideoList(req: CategoryReq): Observable<RespDTO<CategoryData>> {
        // Takes the same CategoryReq as fetchFoodData; only the endpoint called differs.
        val content = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content+content.length)
        return mHomeService!!.getVideoList(sign,body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }


    /**
     * Returns this module's TaskCenterInfoData, while fetchTaskCenterInfoNew calls a different
     * endpoint and returns the frame package's TaskCenterInfoNewData.
     */
    fun fetchTaskCenterInfo(): Observable<RespDTO<TaskCenterInfoData>> {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content+content.length)

        return mHomeService!!.getCookBookTask(sign,body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    fun fetchTaskCenterInfoNew(): Observable<RespDTO<TaskCenterInfoNewData>> {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content+content.length)

        return mHomeService!!.getTaskCenter(sign,body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
    fun completeNewerTask(req : CompleteNewerTaskDataReq): Observable<RespDTO<CompleteNewerTaskData>> {
        // The request object is serialized and signed exactly like the read calls.
        val content = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content+content.length)

        return mHomeService!!.completeNewUserTask(sign,body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Sends the null-parameter body and yields WindowFloatConfigData.
     */
    fun fetchWindowFloatConfig(): Observable<RespDTO<WindowFloatConfigData>> {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content+content.length)

        return mHomeService!!.getCookBookConfig(sign,body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * Sends the null-parameter body and yields the frame package's SignInfoData.
     */
    fun fetchSignInfo(): Observable<RespDTO<SignInfoData>> {
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content+content.length)

        return mHomeService!!.getSignInfo(sign,body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
    }
}
