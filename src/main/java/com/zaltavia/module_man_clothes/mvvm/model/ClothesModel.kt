package com.zaltavia.module_man_clothes.mvvm.model

import android.app.Application
import com.zaltavia.frame.common.mvvm.model.BaseRepository

/**
 * The module's app-backend calls come from BaseRepository (the update check); the fashion data is
 * fetched by the screens through ApiManager.
 */
class ClothesModel(application: Application?) : BaseRepository(application)
