/*
 * Builds the tool box's HomeViewModel with a new BoxRepository. It is kept as one factory per
 * process, created lazily under a lock. The Application from the first creation is the one it
 * keeps.
 */
package com.zaltavia.module_box.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_box.mvvm.model.BoxRepository
import com.zaltavia.module_box.mvvm.viewmodel.HomeViewModel

/** Builds the tool box's view model with its repository. */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // HomeViewModel and its subclasses are the only types built; any other class throws.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, BoxRepository(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @Volatile
        private var instance: HomeModelFactory? = null

        /**
         * The Elvis chain checks the field again inside the lock, so racing threads still create
         * only one factory. Later Application arguments are ignored.
         */
        @JvmStatic
        fun getInstance(application: Application): HomeModelFactory? =
            instance ?: synchronized(this) { instance ?: HomeModelFactory(application).also { instance = it } }
    }
}
