/*
 * Declares the Retrofit endpoints the recipe module calls: home and full category lists, food and
 * video lists per category, food detail, hot search terms, task-center and reward views, config,
 * the new-user package, sign-in info and comments. Every method is a POST that takes a body built
 * by the caller and a "sign" header. Each returns an RxJava Observable of RespDTO that wraps the
 * typed payload. Relative paths resolve against the Retrofit instance's base URL, while methods
 * given a full URL go to that host instead. Instances come from RetrofitManager.create, as in
 * HomeServiceImpl.
 */
package com.zaltavia.module_caipu.api

import io.reactivex.Observable
import com.zaltavia.frame.api.bean.AwardRulesData
import com.zaltavia.frame.api.bean.NewUserGetPackageData
import com.zaltavia.frame.api.bean.NewUserPackageData
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_caipu.data.ClassfyData
import com.zaltavia.module_caipu.data.CompleteNewerTaskData
import com.zaltavia.module_caipu.data.FineFoodData
import com.zaltavia.module_caipu.data.FoodDataDetailData
import com.zaltavia.module_caipu.data.HomeData
import com.zaltavia.module_caipu.data.SearchHotData
import com.zaltavia.module_caipu.data.TaskCenterInfoData
import com.zaltavia.module_caipu.data.WindowFloatConfigData
import com.zaltavia.module_common.data.CategoryData
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Callers compute the sign header themselves from the same serialized params they send.
 * HomeServiceImpl, for instance, wraps the JSON params string in a RequestBody with the JSON media
 * type. It then passes the MD5 of the params followed by their length, so a 42-character params
 * string is hashed with "42" appended. The returned Observable is cold: no request goes out until
 * something subscribes.
 */
interface CaipuApi {


    /**
     * 获取首页分类
     * @ url /api/Category/homecatetories
     */
    @POST("/api/Category/homecatetories")
    fun getHomeCategories(
        @Header("sign") sign: String, @Body requestBody: RequestBody
    ): Observable<RespDTO<HomeData>>

    /**
     * 获取分类
     * @ url /api/Category/catetories
     */
    @POST("/api/Category/catetories")
    fun getCategories(
        @Header("sign") sign: String, @Body requestBody: RequestBody
    ): Observable<RespDTO<ClassfyData>>

    /**
     * 获取分类下的美食列表
     * @ url /api/Article/fooddatabycategory
     */
    @POST("/api/Article/fooddatabycategory")
    fun getFoodByCategory(
        @Header("sign") sign: String, @Body requestBody: RequestBody
    ): Observable<RespDTO<CategoryData>>

    /**
     * 获取分类下的视频列表
     * @ url /api/Video/videolist
     */
    @POST("/api/Video/videolist")
    fun getVideoList(
        @Header("sign") sign: String, @Body requestBody: RequestBody
    ): Observable<RespDTO<CategoryData>>


    /**
     * 获取美食详情数据
     * @ url /api/Article/fooddatadetailbyid
     */
    @POST("/api/Article/fooddatadetailbyid")
    fun getFoodDetail(
        @Header("sign") sign: String, @Body requestBody: RequestBody
    ): Observable<RespDTO<FoodDataDetailData>>

    /**
     *  搜索关键字
     * @ url api/Category/hotsearchcatetories
     */
    @POST("/api/Category/hotsearchcatetories")
    fun getHotSearch(@Header("sign") sign: String, @Body requestBody: RequestBody): Observable<RespDTO<SearchHotData>>


    /**
     * Unlike getTaskCenter, this payload is parsed into the module's own TaskCenterInfoData rather
     * than the shared TaskCenterInfoNewData bean, so the two task views cannot stand in for each
     * other. Like the other full-URL methods, it ignores the base URL.
     */
    @POST("http://user.api.app.example/task/cookBookTaskView")
    fun getCookBookTask(@Header("sign") sign: String, @Body requestBody: RequestBody): Observable<RespDTO<TaskCenterInfoData>>

    /**
     * 任务中心
     */
    @POST("http://user.api.app.example/task/taskCenterView")
    fun getTaskCenter(@Header("sign") sign: String, @Body requestBody: RequestBody): Observable<RespDTO<TaskCenterInfoNewData>>

    /**
     * 完成新手任务
     */
    @POST("http://user.api.app.example/task/completeNewUserTask")
    fun completeNewUserTask(
        @Header("sign") sign: String, @Body requestBody: RequestBody
    ): Observable<RespDTO<CompleteNewerTaskData>>

    /**
     * 获取浏览奖励
     */
    @POST("http://user.api.app.example/task/getCookBookBrowseRewardClick")
    fun getBrowseRewardClick(
        @Header("sign") sign: String, @Body requestBody: RequestBody
    ): Observable<RespDTO<ReceiveBrowerCoinsNewData>>

    /**
     * 获取时间奖励
     */
    @POST("http://user.api.app.example/task/getTimerCoin")
    fun getTimerCoin(@Header("sign") sign: String, @Body requestBody: RequestBody): Observable<RespDTO<ReceiveTimeCoinsNewData>>


    /**
     * 获取浏览奖励规则
     */
    @POST("http://user.api.app.example/task/getCookBookBrowseRule")
    fun getBrowseRule(@Header("sign") sign: String, @Body requestBody: RequestBody): Observable<RespDTO<AwardRulesData>>

    /**
     * 领取浏览奖励
     */
    @POST("http://user.api.app.example/task/cookBookBrowseReward")
    fun claimBrowseReward(@Header("sign") sign: String, @Body requestBody: RequestBody): Observable<RespDTO<AwardRulesData>>

    /**
     * 获取配置参数
     */
    @POST("http://user.api.app.example/config/cookBook")
    fun getCookBookConfig(
        @Header("sign") sign: String, @Body body: RequestBody
    ): Observable<RespDTO<WindowFloatConfigData>>

    /**
     *获取新用户礼包状态
     */
    @POST("http://user.api.app.example/getNewUserView")
    fun getNewUserPackage(
        @Header("sign") sign: String, @Body body: RequestBody
    ): Observable<RespDTO<NewUserPackageData>>

    /**
     *获领取新人礼包
     */
    @POST("http://user.api.app.example/gewUserReward")
    fun getNewUserReward(
        @Header("sign") sign: String, @Body body: RequestBody
    ): Observable<RespDTO<NewUserGetPackageData>>

    /**
     * 获取签到信息
     */
    @POST("http://user.api.app.example/game/everyDayMarkView")
    fun getSignInfo(@Header("sign") sign: String, @Body requestBody: RequestBody): Observable<RespDTO<SignInfoData>>

    /**
     * 评论
     */
    @POST("https://video.media.example/api/Video/generalcommentinfo")
    fun getCommentInfo(
        @Header("sign") sign: String, @Body requestBody: RequestBody
    ): Observable<RespDTO<BusDataDTO<List<FineFoodData>>>>


}
