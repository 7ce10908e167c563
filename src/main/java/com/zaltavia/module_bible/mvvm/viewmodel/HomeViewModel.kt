/*
 * View model for the bible home screen, built by the factory with a HomeModel and exposing one
 * integer event.
 */
package com.zaltavia.module_bible.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_bible.mvvm.model.HomeModel

class HomeViewModel(application: Application, model: HomeModel?) :
    BaseViewModel<HomeModel>(application, model) {


    var integerEvent = SingleLiveEvent<Int>()

}
