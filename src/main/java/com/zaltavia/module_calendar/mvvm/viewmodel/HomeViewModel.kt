/*
 * Loads the almanac detail and the hourly list through CalendarRepository and publishes only
 * accepted replies as LiveData for the view to observe. Each load subscribes once and gives the
 * subscription's Disposable to this view model through doOnSubscribe. The two loads are
 * independent, so either can be called first or on its own.
 */
package com.zaltavia.module_calendar.mvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_calendar.data.AlmanacData
import com.zaltavia.module_calendar.data.AlmanacSCData
import com.zaltavia.module_calendar.data.ShowapiResBody
import com.zaltavia.module_calendar.mvvm.model.CalendarRepository
import com.zaltavia.utils.ToastUtil

/** The almanac of a date (yyyy-M-d) and its hourly list; a refused answer is shown as a toast. */
class HomeViewModel(application: Application, repository: CalendarRepository) :
    BaseViewModel<CalendarRepository>(application, repository) {

    private val almanacDetail = MutableLiveData<ShowapiResBody>()
    private val almanacList = MutableLiveData<List<AlmanacSCData.Result>>()

    fun getAlmanacDetail(): LiveData<ShowapiResBody> = almanacDetail
    fun getAlmanacList(): LiveData<List<AlmanacSCData.Result>> = almanacList

    fun loadAlmanacDetail(date: String) {
        model.getAlmanacDetail(date).doOnSubscribe(this).subscribe(object : BaseObserver<AlmanacData>(this, false) {
            override fun onResult(t: AlmanacData) {
                val body = t.showapi_res_body
                // Both checks must pass. A reply with code 0 but a null body counts as a failure
                // and shows the error text, or the fixed message when that text is null.
                if (t.showapi_res_code == 0 && body != null) almanacDetail.value = body
                else ToastUtil.showToast(t.showapi_res_error ?: "黄历查询失败")
            }
        })
    }

    fun loadAlmanacList(date: String) {
        model.getAlmanacList(date).doOnSubscribe(this).subscribe(object : BaseObserver<AlmanacSCData>(this, false) {
            override fun onResult(t: AlmanacSCData) {
                // A successful reply with a null result publishes an empty list, so observers
                // always receive a non-null list.
                if (t.error_code == 0) almanacList.value = t.result ?: emptyList()
                else ToastUtil.showToast(t.reason ?: "时辰查询失败")
            }
        })
    }
}
