/*
 * Gives the video screens their data from two sources: the VideoApi Retrofit service and a
 * GreenDao local store. Each network method turns its request, or null, into JSON via
 * RetrofitManager.getParams and wraps that in a JSON RequestBody. It also computes an MD5 of the
 * JSON followed by its length, calls the matching endpoint, and applies RxAdapter's scheduler and
 * exception transformers. The collection methods share the user field: getCollections loads or
 * creates it and setCollections writes it back. setCollections therefore needs getCollections to
 * run first, or the !! on user throws.
 */
package com.zaltavia.module_video.mvvm.api

import android.app.Application
import io.reactivex.Observable
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User
import com.zaltavia.module_video.api.VideoApi
import com.zaltavia.module_video.data.VideoCategoryData
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.data.WindowFloatConfigData
import com.zaltavia.module_video.req.ShortVideoReq
import com.zaltavia.module_video.req.VideoCategoryReq
import com.zaltavia.module_video.req.VideoReq
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 视频数据仓库
 */
class VideoRepository(application: Application?) : BaseRepository(application) {
    /**
     * Created once per repository from the shared Retrofit instance; the network methods all go
     * through it.
     */
    private var videoService: VideoApi? = RetrofitManager.getInstance()
        .getmRetrofit()
        .create(VideoApi::class.java)
    var greenDaoManager: GreenDaoManager? = null
    /**
     * Assigned only by getCollections; setCollections dereferences it with !!.
     */
    var user: User?=null

    init {
        //数据库
        greenDaoManager =
            GreenDaoManager.getInstance(application!!.getApplicationContext())
    }
    /**
     * 获取视频分类
     */
    fun getVideoCategory(reqVideo: VideoCategoryReq): Observable<RespDTO<CategoryData>> {
        val params = RetrofitManager.getInstance().getParams(reqVideo)
        val body:RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),params)
        // The first argument is an MD5 of the JSON with its length appended; for example, params
        // "{}" gives encode("{}2"). The transformers apply in order, schedulers first, then
        // exception mapping.
        return videoService!!.getVideoList( MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取视频分类
     */
    fun getFineFeed(req: ShortVideoReq): Observable<RespDTO<CategoryData>> {
        val params = RetrofitManager.getInstance().getParams(req)
        val body:RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),params)
        // Same signing and transformer chain as getVideoCategory, but sent to the
        // getGeneralCategory endpoint.
        return videoService!!.getGeneralCategory(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取视频列表
     */
    fun getVideo(reqVideo: VideoReq): Observable<RespDTO<BusDataDTO<ArrayList<VideoData>>>> {
        val params = RetrofitManager.getInstance().getParams(reqVideo)
        val body:RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),params)
        // The video list comes wrapped in BusDataDTO inside RespDTO; signing follows the same
        // pattern.
        return videoService!!.getVideosByCategory(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

    }

    /**
     * 获取视频分类
     */
    fun getVideoCategories(): Observable<RespDTO<BusDataDTO<List<VideoCategoryData>>>> {
        // No request object is given, so the body is whatever getParams returns for null, signed
        // the same way.
        val params = RetrofitManager.getInstance().getParams(null)
        val body:RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),params)
        return videoService!!.getVideoCategories(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())

    }

    fun getCollections(): ArrayList<Collection> {
        //获取数据库中收藏视频列表并为本地赋值
        val userList = greenDaoManager!!.queryUserById(TokenManager.getUseID().toString())
        if (!userList.isEmpty()) {
            // Only the first match is used, and it is kept in user even when it has no
            // collections.
            user = userList.get(0)
            if (user!!.getCollectionList() != null) {
                if (user!!.getCollectionList().size > 0) {
                    if (user!!.getCollectionList().get(0) != null) {
                        // Returns the stored list only when it is non-empty and its first element
                        // is non-null; otherwise a new empty list is returned that is not attached
                        // to user.
                        return user!!.getCollectionList() as ArrayList<Collection>
                    }
                }
            }
        } else {
            // With no stored user, a fresh User is kept so that a later setCollections has
            // something to save.
            user = User()
        }
        return ArrayList()
    }

    fun setCollections(sCollectionVideoList: ArrayList<Collection>) {
        //保存到数据库 收藏视频列表
        user!!.setUser_id(TokenManager.getUseID().toString())
        user!!.setCollectionList(sCollectionVideoList)
        greenDaoManager!!.saveUser(user!!)
    }
    /**
     * 获取视频吸附窗口配置
     */
    fun getWindowFloatConfig(): Observable<RespDTO<WindowFloatConfigData>> {
        // Sends no request object, like getVideoCategories, and is signed and transformed the same
        // way.
        val params = RetrofitManager.getInstance().getParams(null)
        val body:RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType),params)
        return videoService!!.getWindowFloatConfig(MD5Coder.encode(params + params.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
