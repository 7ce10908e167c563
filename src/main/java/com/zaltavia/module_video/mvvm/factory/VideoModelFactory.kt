/*
 * Supplies view models for the video screens through one process-wide factory. Every create call
 * builds a new VideoRepository, so view models never share one.
 */
package com.zaltavia.module_video.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_video.mvvm.api.VideoRepository
import com.zaltavia.module_video.mvvm.viewmodel.VideoListViewModel
import com.zaltavia.module_video.mvvm.viewmodel.VideoViewModel

/** Builds the video view models, each with its own VideoRepository. */
class VideoModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is VideoListViewModel or one of its supertypes,
        // so this check wins for any class both could satisfy.
        if (modelClass.isAssignableFrom(VideoListViewModel::class.java)) {
            return VideoListViewModel(application, VideoRepository(application)) as T
        }
        if (modelClass.isAssignableFrom(VideoViewModel::class.java)) {
            return VideoViewModel(application, VideoRepository(application)) as T
        }
        // Any other class is rejected.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @Volatile
        private var INSTANCE: VideoModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): VideoModelFactory? {
            // Double-checked locking: the volatile read skips the lock once set. The first
            // Application passed in is kept, and later arguments are ignored.
            return INSTANCE ?: synchronized(VideoModelFactory::class.java) {
                INSTANCE ?: VideoModelFactory(application).also { INSTANCE = it }
            }
        }
    }
}
