/*
 * View model for the daily-sport page. It loads the health page data and reports a sport action
 * through EveryDaySportModel. Each successful response is posted to a SingleLiveEvent for
 * observers. When the model is null, both calls do nothing and no event fires.
 */
package com.zaltavia.module_earn_health.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.mvvm.model.EveryDaySportModel
import com.zaltavia.module_earn_health.req.GameSportReq

/**
 * @desc :健康广场运动 - view model
 */
class EveryDaySportViewModel (
    application: Application, everyDaySportModel: EveryDaySportModel?
) : BaseViewModel<EveryDaySportModel>(application, everyDaySportModel) {

    //健康广场运动的事件
    var healthDataEvent: SingleLiveEvent<RespDTO<HealthViewData>> = SingleLiveEvent()

    /**
     * Holds only the busData part of a report response, and only reportSport sets it.
     */
    var busDataEvent: SingleLiveEvent<ReportHealthData.BusData> = SingleLiveEvent()

    /**
     * Sends GameSportReq with the fixed type "sport" followed by id, action and point, in that
     * order. postValue lets the result be set from a background thread.
     */
    fun reportSport(id: String, action: String, point: Int) {
        model?.reportSport(GameSportReq("sport", id, action, point))
            ?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ReportHealthData>>() {
                override fun onResult(t: RespDTO<ReportHealthData>) {
                    busDataEvent.postValue(t.data.busData)
                }
            })
    }


    /**
     * 加载游戏首页数据
     */
    fun loadHealthData() {
        // Posts the whole RespDTO, unlike reportSport, which unwraps data.busData.
        model?.getHealthData()?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<HealthViewData>>() {
                override fun onResult(t: RespDTO<HealthViewData>) {
                    healthDataEvent.postValue(t)
                }
            })
    }

}
