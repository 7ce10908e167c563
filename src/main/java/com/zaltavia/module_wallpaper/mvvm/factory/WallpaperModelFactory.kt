/*
 * Builds the wallpaper screen's view model, giving it the application and a new
 * WallpaperRepository, whenever ViewModelProvider calls create.
 */
package com.zaltavia.module_wallpaper.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_wallpaper.mvvm.model.WallpaperRepository
import com.zaltavia.module_wallpaper.mvvm.viewmodel.WallpaperViewModel

class WallpaperModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other class gets an IllegalArgumentException. isAssignableFrom also accepts a
        // supertype of WallpaperViewModel, and the same instance is returned for it.
        if (modelClass.isAssignableFrom(WallpaperViewModel::class.java)) {
            return WallpaperViewModel(application, WallpaperRepository(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @JvmStatic
        fun create(application: Application): WallpaperModelFactory? = WallpaperModelFactory(application)
    }
}
