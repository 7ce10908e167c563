/*
 * A Retrofit service for the almanac: one GET that sends the day as the date query parameter and
 * delivers the answer as an RxJava Observable.
 */
package com.zaltavia.module_joke.api

import com.zaltavia.frame.api.config.API
import com.zaltavia.module_joke.data.AlanacData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface JokeApi {
    /** The almanac of a day (yyyy-MM-dd). */
    @GET(API.URL_ALMANAC_TODAY_INFO + "/d")
    fun getAlanacData(@Query("date") date: String): Observable<AlanacData>
}
