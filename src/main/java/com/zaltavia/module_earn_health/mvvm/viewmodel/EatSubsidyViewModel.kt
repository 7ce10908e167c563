/*
 * View model for the meal-subsidy page. It loads the health page data and reports a meal by id
 * through EatSubsidyModel. Each successful response is posted to a SingleLiveEvent for observers.
 * When the model is null, both calls do nothing and no event fires.
 */
package com.zaltavia.module_earn_health.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.mvvm.model.EatSubsidyModel
import com.zaltavia.module_earn_health.req.GameEatReq

/**
 * @desc :健康广场饭 - view model
 */
class EatSubsidyViewModel(
    application: Application, eatSubsidyModel: EatSubsidyModel?
) : BaseViewModel<EatSubsidyModel>(application, eatSubsidyModel) {


    //健康广场饭的事件
    var healthDataEvent: SingleLiveEvent<RespDTO<HealthViewData>> = SingleLiveEvent()

    /**
     * Holds only the busData part of a report response, and only reportEat sets it.
     */
    var busDataEvent: SingleLiveEvent<ReportHealthData.BusData> = SingleLiveEvent()

    /**
     * Sends GameEatReq with the fixed type "eat" and the given id. postValue lets the result be
     * set from a background thread.
     */
    fun reportEat(id: String) {
        model?.reportEat(GameEatReq("eat", id))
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
        // Posts the whole RespDTO, unlike reportEat, which unwraps data.busData.
        model?.getHealthData()?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<HealthViewData>>() {
                override fun onResult(t: RespDTO<HealthViewData>) {
                    healthDataEvent.postValue(t)
                }
            })
    }



}
