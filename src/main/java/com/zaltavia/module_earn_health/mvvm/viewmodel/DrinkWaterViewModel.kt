/*
 * View model for the drinking-water page. It loads the health page data and reports a drink with a
 * point value through DrinkWaterModel. Each successful response is posted to a SingleLiveEvent for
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
import com.zaltavia.module_earn_health.mvvm.model.DrinkWaterModel
import com.zaltavia.module_earn_health.req.GameDrinkReq

/**
 * @desc : 健康广场水 - view model
 */
class DrinkWaterViewModel(
    application: Application, drinkWaterModel: DrinkWaterModel?
) : BaseViewModel<DrinkWaterModel>(application, drinkWaterModel) {

    //健康广场水的事件
    var healthDataEvent: SingleLiveEvent<RespDTO<HealthViewData>> = SingleLiveEvent()

    /**
     * Holds only the busData part of a report response, and only reportDrink sets it.
     */
    var busDataEvent: SingleLiveEvent<ReportHealthData.BusData> = SingleLiveEvent()

    /**
     * Sends GameDrinkReq with the fixed type "drink" and the given point. postValue lets the
     * result be set from a background thread.
     */
    fun reportDrink(point: Int) {
        model?.reportDrink(GameDrinkReq("drink", point))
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
        // Unlike the report call, this posts the whole RespDTO rather than unwrapping its data.
        model?.getHealthData()?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<HealthViewData>>() {
                override fun onResult(t: RespDTO<HealthViewData>) {
                    healthDataEvent.postValue(t)
                }
            })
    }
}
