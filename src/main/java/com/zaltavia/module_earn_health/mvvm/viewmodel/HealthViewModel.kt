package com.zaltavia.module_earn_health.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel

/** The health home's view model: the home only hosts the three tabs, which load their own data. */
class HealthViewModel(application: Application) : BaseViewModel<Any>(application)
