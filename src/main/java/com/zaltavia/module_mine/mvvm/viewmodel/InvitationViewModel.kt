package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel

/** View model of module_invitation's InvitationFragment (the page has no data of its own). */
class InvitationViewModel(application: Application) : BaseViewModel<Any>(application)
