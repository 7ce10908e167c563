/*
 * Declares Retrofit endpoints for video categories and lists, browse-reward rules and claims, the
 * coin task center, floating-window config, timer coins and new-user task completion. Every call
 * posts a RequestBody built by the caller with a "sign" header. Every call returns an RxJava
 * Observable of a RespDTO wrapper, so nothing is sent until someone subscribes.
 */
package com.zaltavia.module_video.api

import io.reactivex.Observable
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.data.AwardRulesData
import com.zaltavia.module_video.data.CompleteNewerTaskData
import com.zaltavia.module_video.data.ReceiveBrowerCoinsData
import com.zaltavia.module_video.data.ReceiveTimeCoinsData
import com.zaltavia.module_video.data.TaskCenterInfoData
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.data.WindowFloatConfigData
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface VideoApi{
    @POST("https://user.api.example/config/video")
    fun getVideoCategories(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<List<VideoCategoryData>>>>

    /**
     * The payload is wrapped twice, RespDTO around BusDataDTO, and the inner value here is a
     * mutable ArrayList of videos.
     */
    @POST("https://video.example/api/Video/bycategoryid")
    fun getVideosByCategory(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<BusDataDTO<ArrayList<VideoData>>>>
    @POST("https://video.example/api/Video/general")
    fun getGeneralCategory(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<CategoryData>>
    /**
     * This is the only relative path in the interface, so it resolves against the base URL of the
     * Retrofit instance.
     */
    @POST("/api/Video/videolist")
    fun getVideoList(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<CategoryData>>
    /**
     * 获取奖励规则
     */
    @POST("https://user.api.example/task/getCookBookBrowseRule")
    fun getBrowseRewardRule(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<AwardRulesData>>

    /**
     * 领取奖励
     */
    @POST("https://user.api.example/task/cookBookBrowseReward")
    fun claimBrowseReward(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<AwardRulesData>>

    /**
     * 获取金币任务中心面板信息
     */
    @POST("https://user.api.example/task/cookBookTaskView")
    fun getTaskCenterInfo(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<TaskCenterInfoData>>
    @POST("https://user.api.example/config/cookBook")
    fun getWindowFloatConfig(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<WindowFloatConfigData>>
    @POST("https://user.api.example/task/getTimerCoin")
    fun getTimerCoin(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ReceiveTimeCoinsData>>
    /**
     * Unlike claimBrowseReward, which reuses the rule query's AwardRulesData type, this returns
     * ReceiveBrowerCoinsData.
     */
    @POST("https://user.api.example/task/getCookBookBrowseRewardClick")
    fun claimBrowseRewardClick(@Header("sign") sign: String, @Body body: RequestBody): Observable<RespDTO<ReceiveBrowerCoinsData>>
    @POST("https://user.api.example/task/completeNewUserTask")
    fun completeNewUserTask(@Header("sign") sign: String, @Body body: RequestBody):Observable<RespDTO<CompleteNewerTaskData>>
}
