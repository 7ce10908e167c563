/*
 * Repository for the bible home screen, adding nothing beyond BaseRepository.
 */
package com.zaltavia.module_bible.mvvm.model

import android.app.Application
import com.zaltavia.frame.common.mvvm.model.BaseRepository

class HomeModel(application: Application?) : BaseRepository(application)
