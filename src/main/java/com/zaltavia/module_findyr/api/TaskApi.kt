/*
 * Declares the Retrofit HTTP endpoints for the task module, each returning an RxJava Observable
 * that carries a RespDTO envelope. Because every path is an absolute URL, Retrofit uses it in
 * place of any base URL. Most calls take a caller-computed "sign" header plus a prebuilt
 * RequestBody. The payload usually sits inside a BusDataDTO. With the usual RxJava call adapter, a
 * request is only sent once the returned Observable is subscribed.
 */
package com.zaltavia.module_findyr.api

import io.reactivex.Observable
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.AuditYuWanData
import com.zaltavia.module_findyr.data.DemoTaskData
import com.zaltavia.module_findyr.data.IndexV3Data
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.data.WithdrawInfoData
import com.zaltavia.module_findyr.data.ZqlSearchData
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Callers must build the RequestBody and the sign value themselves; this interface only maps them
 * onto the request.
 */
interface TaskApi {


    /**
     * Unlike the other POST calls, this one sends no sign header. Its result is a ZqlSearchData
     * placed straight in RespDTO, with no BusDataDTO wrapper.
     */
    @POST("https://www.yapinweb.xyz/task/api/search")
    fun searchTasks(@Body body: RequestBody): Observable<RespDTO<ZqlSearchData>>

    /**
     * 赚钱配置
     */
    @POST("http://api.example/config/makeMoney")
    fun makeMoney(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<ShouZhuanData>>>

    /**
     * 新手任务页面数据
     */
    @POST("http://api.example/makeMoneyNewUserTask/View")
    fun fetchNewUserTaskView(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<ShouZhuanHomeData>>>

    /**
     * 首页数据
     */
    @POST("http://api.example/indexV3")
    fun fetchIndexV3(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<IndexV3Data>>>

    /**
     * 首页新的数据
     */
    @POST("http://api.example/indexV4")
    fun fetchIndexV4(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<IndexV3Data>>>

    /**
     * 蘑菇CPA订单
     */
    @POST("http://api.example/cpaCpl/Order/mogu")
    fun fetchMoguAuditOrders(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<List<AuditMoguData>>>>

    /**
     * 鱼丸CPA订单
     */
    @POST("http://api.example/cpaCpl/Order/yuwan")
    fun fetchYuwanAuditOrders(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<List<AuditYuWanData>>>>

    /**
     * 完成广告任务
     */
    @POST("http://api.example/completeAd")
    fun completeAd(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>

    /**
     * 假数据
     */
    @GET("https://yuwanapi.xinliangxiang.com/v2/cpa-advert-list/index")
    fun fetchCpaAdvertList(
            @Query("getAllData") getAllData: String,
            @Query("appId") appId: String,
            @Query("mediaUserId") mediaUserId: String,
            @Query("sign") sign: String,
            @Query("deviceIdentity") deviceIdentity: String,
            @Query("page") page: String
    ): Observable<RespDTO<List<DemoTaskData>>>

    /**
     * 完成新手引导
     */
    @POST("http://api.example/makeMoneyNewUserTask/completeStep")
    fun completeNewUserStep(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<Any>>

    /**
     * Withdrawal info follows the common pattern: a signed header, a prebuilt body, and a
     * WithdrawInfoData inside BusDataDTO inside RespDTO.
     */
    @POST("http://api.example/index/withdraw/v4")
    fun fetchWithdrawInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<WithdrawInfoData>>>

}
