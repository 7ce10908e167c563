/*
 * Runs the app-backend version check through ClothesModel and hands the latest version to the
 * screen once, as a SingleLiveEvent.
 */
package com.zaltavia.module_man_clothes.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_man_clothes.mvvm.model.ClothesModel

class ClothesViewModel(application: Application, model: ClothesModel?) :
    BaseViewModel<ClothesModel>(application, model) {

    /** The latest version the server names, once per check. */
    private val updateVersionEvent = SingleLiveEvent<UpdateVersionData.BusData>()

    fun getUpdateVersionEvent(): SingleLiveEvent<UpdateVersionData.BusData> = updateVersionEvent

    /** Asks the app backend for the latest version; the answer goes to getUpdateVersionEvent(). */
    fun checkUpdateVersion() {
        // If the model is null or has no update call, nothing is requested and the event never
        // fires.
        model?.updateVersion?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
            override fun onResult(t: RespDTO<UpdateVersionData>) {
                // postValue lets the answer be delivered from a background thread.
                updateVersionEvent.postValue(t.data.busData)
            }
        })
    }
}
