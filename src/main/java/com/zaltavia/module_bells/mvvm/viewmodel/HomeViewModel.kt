/*
 * Adds one public Int event stream, event, to a BaseViewModel over HomeModel for the view to
 * observe.
 */
package com.zaltavia.module_bells.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_bells.mvvm.model.HomeModel

class HomeViewModel(application: Application, model: HomeModel?) : BaseViewModel<HomeModel>(application, model) {
    var event: SingleLiveEvent<Int> = SingleLiveEvent()

}
