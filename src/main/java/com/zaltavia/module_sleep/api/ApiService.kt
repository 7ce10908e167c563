package com.zaltavia.module_sleep.api

import com.zaltavia.module_sleep.data.SleepArticleData
import com.zaltavia.module_sleep.data.SleepAudioData
import com.zaltavia.module_sleep.data.SleepPicData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The sleep content API (RetrofitManager1's host); each call carries its app key and precomputed sign. */
interface ApiService {
    /** The pictures of category cate_id, of type (2: GIF). */
    @GET("api/sleep/pictures")
    fun getSleepPic(
        @Query("appkey") appKey: String,
        @Query("token") token: String,
        @Query("cate_id") cateId: String,
        @Query("type") type: String,
        @Query("sign") sign: String,
        @Query("timestamp") timestamp: String,
        @Query("nonce") nonce: String
    ): Observable<SleepPicData?>

    /** Page page (from 1) of size articles of a category. */
    @GET("api/sleep/articles")
    fun getSleepDiaryList(
        @Query("appkey") appKey: String,
        @Query("device_id") deviceId: String,
        @Query("category") category: String,
        @Query("size") size: String,
        @Query("page") page: String,
        @Query("sign") sign: String,
        @Query("timestamp") timestamp: String,
        @Query("nonce") nonce: String
    ): Observable<SleepArticleData?>

    /** The audios of a category (a tab title of the sleep home). */
    @GET("api/sleep/audios")
    fun getSleepAudios(
        @Query("appkey") appKey: String,
        @Query("category") category: String
    ): Observable<SleepAudioData>
}
