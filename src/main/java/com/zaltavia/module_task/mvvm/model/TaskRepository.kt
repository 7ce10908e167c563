package com.zaltavia.module_task.mvvm.model

import android.app.Application
import com.zaltavia.frame.common.mvvm.model.BaseRepository

/** The offer-wall page's repository: it makes no calls of its own. */
class TaskRepository(application: Application) : BaseRepository(application)
