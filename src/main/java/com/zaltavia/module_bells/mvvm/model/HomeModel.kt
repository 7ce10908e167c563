package com.zaltavia.module_bells.mvvm.model

import android.app.Application
import com.zaltavia.frame.common.mvvm.model.BaseRepository

/** The ring lists are read from the app's asset, so the model adds nothing to BaseRepository. */
class HomeModel(application: Application?) : BaseRepository(application)
