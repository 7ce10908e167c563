/*
 * Retrofit calls for the day almanac and for the hourly periods; a full URL in an annotation
 * overrides the client's base URL.
 */
package com.zaltavia.module_calendar.api

import com.zaltavia.frame.api.config.API
import com.zaltavia.module_calendar.data.AlmanacData
import com.zaltavia.module_calendar.data.AlmanacSCData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The almanac calls (absolute URLs; date as yyyy-M-d). */
interface CalendarApi {
    @GET("http://route.showapi.example/almanac/day")
    fun getAlmanacDetail(@Query("date") date: String): Observable<AlmanacData>

    /**
     * The hourly call reuses the today-info address with /h appended.
     */
    @GET(API.URL_ALMANAC_TODAY_INFO + "/h")
    fun getAlmanacList(@Query("date") date: String): Observable<AlmanacSCData>
}
