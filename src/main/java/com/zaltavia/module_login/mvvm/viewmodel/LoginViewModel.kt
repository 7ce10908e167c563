/*
 * Gathers device details and account fields into a login request, runs it through the repository,
 * and publishes the returned busData to busEvent for a one-shot observer.
 */
package com.zaltavia.module_login.mvvm.viewmodel

import android.app.Application
import android.os.Build

import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.mvvm.repository.LoginRepository
import com.zaltavia.module_login.req.LoginReq
import com.zaltavia.utils.DeviceIdUtils

class LoginViewModel(application: Application, repository: LoginRepository?) : BaseViewModel<LoginRepository>(application, repository ) {
    var busEvent: SingleLiveEvent<LoginData.BusData?>? = SingleLiveEvent()
    public fun login(open_id:String,nickname:String,headimgurl:String,invite_code:Int){
        // Device id and Build.MODEL are added here, so callers pass only the account fields; if
        // model is null no request is made.
        model?.login(LoginReq(DeviceIdUtils.getDeviceId(),Build.MODEL,open_id,nickname,headimgurl,invite_code))?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<LoginData>>(this,true){
                override fun onNext(t: RespDTO<LoginData>) {
                    // postValue accepts values from any thread and delivers them on the main
                    // thread.
                    busEvent?.postValue(t.data.busData)
                }
            }
            )
    }
}
