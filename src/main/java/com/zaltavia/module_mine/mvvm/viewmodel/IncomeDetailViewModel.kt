/*
 * loadUserBaseInfo fetches the user's info once per call and posts its busData to a single-shot
 * live event that the page observes.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_mine.mvvm.model.UserCenterRepository

/** Income detail page: the cash and coin balances shown above the record tabs (`userInfo`). */
class IncomeDetailViewModel(application: Application, model: UserCenterRepository?) :
    BaseViewModel<UserCenterRepository>(application, model) {

    /**
     * A SingleLiveEvent is meant to hand each value out once. Call loadUserBaseInfo again to
     * refresh the balances.
     */
    var mUserBaseInfoLiveData: SingleLiveEvent<UserBaseInfoRsp.BusData> = SingleLiveEvent()

    fun loadUserBaseInfo() {
        // With a null repository this call does nothing, and the live event never fires.
        model?.getUserBaseInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onResult(t: RespDTO<UserBaseInfoRsp>) {
                // postValue is used because it may be called from any thread, and the result can
                // arrive off the main thread.
                mUserBaseInfoLiveData.postValue(t.data.busData)
            }
        })
    }
}
