/*
 * Declares Retrofit POST calls that return RxJava Observables, one for the channel list and one
 * for news in a category. Each call sends a sign header and a request body that the caller builds.
 */
package com.zaltavia.module_news.api

import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.module_news.data.ChannelData
import com.zaltavia.module_news.data.NewsData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface NewsApi {
    //获取频道列表

    @POST("http://user-api.example/config/news")
    fun getChannels(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<BusDataDTO<List<ChannelData>>>>

    /**
     * An absolute URL in the annotation replaces Retrofit's base URL for this call.
     */
    @POST("http://news-api.example/api/News/getnewsbycategory")
    fun getNewsByCategory(
        @Header("sign") sign: String,
        @Body body: RequestBody
    ): Observable<RespDTO<BusDataDTO<ArrayList<NewsData>>>>

}
