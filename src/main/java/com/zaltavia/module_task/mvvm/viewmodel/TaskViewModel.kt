/*
 * Declares a view model over TaskRepository that adds nothing to BaseViewModel; TaskModelFactory
 * builds it.
 */
package com.zaltavia.module_task.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel
import com.zaltavia.module_task.mvvm.model.TaskRepository

class TaskViewModel(application: Application, repository: TaskRepository?) : BaseViewModel<TaskRepository>(application, repository)
