/*
 * Wraps CalendarApi's two almanac lookups for HomeViewModel. Each passes the date string
 * unchanged, and each Observable goes through RxAdapter's scheduler transformer and then its
 * exception transformer, in that order, before a subscriber sees it.
 */
package com.zaltavia.module_calendar.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_calendar.api.CalendarApi
import com.zaltavia.module_calendar.data.AlmanacData
import com.zaltavia.module_calendar.data.AlmanacSCData
import io.reactivex.Observable

class CalendarRepository(application: Application?) : BaseRepository(application) {
    private val api: CalendarApi = RetrofitManager.getInstance().getmRetrofit().create(CalendarApi::class.java)

    /**
     * The detail and the hourly list are separate requests for the same date string.
     */
    fun getAlmanacDetail(date: String): Observable<AlmanacData> = api.getAlmanacDetail(date)
        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())

    fun getAlmanacList(date: String): Observable<AlmanacSCData> = api.getAlmanacList(date)
        .compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
}
