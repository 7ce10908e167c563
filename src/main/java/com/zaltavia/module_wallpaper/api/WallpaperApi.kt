/*
 * Declares the wallpaper service calls as RxJava Observables. Every call goes to one absolute
 * address and differs only in its query parameters. All values are passed as strings, so the
 * caller must format numbers such as start and count.
 */
package com.zaltavia.module_wallpaper.api

import com.zaltavia.module_wallpaper.data.WallpaperChannelData
import com.zaltavia.module_wallpaper.data.WallpaperListData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The wallpaper API (absolute URL): c = the service (WallPaper), a = the method, cid = the channel,
 * start = the 1-based position of the first wallpaper, count = how many, from = the entrance.
 */
interface WallpaperApi {
    @GET(URL)
    fun getWallpapers(
        @Query("c") diyname: String,
        @Query("a") method: String,
        @Query("cid") category_id: String,
        @Query("start") page: String,
        @Query("count") limit: String,
        @Query("from") entrance: String
    ): Observable<WallpaperListData>

    /**
     * Takes the same address and parameters as getWallpapers; which list comes back depends on the
     * method value the caller passes as a.
     */
    @GET(URL)
    fun getAppsByCategory(
        @Query("c") diyname: String,
        @Query("a") method: String,
        @Query("cid") category_id: String,
        @Query("start") page: String,
        @Query("count") limit: String,
        @Query("from") entrance: String
    ): Observable<WallpaperListData>

    /** The channels (a = getAllCategoriesV2). */
    @GET(URL)
    fun getChannels(
        @Query("c") diyname: String,
        @Query("a") method: String,
        @Query("from") entrance: String
    ): Observable<WallpaperChannelData>

    companion object {
        // The address is absolute, so Retrofit sends these calls here whatever its base URL is.
        const val URL = "http://wallpaper.api.example/wallpaper/index.php"
    }
}
