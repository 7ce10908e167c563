/*
 * Supplies the bible module's HomeViewModel through one process-wide factory. getInstance lazily
 * creates a single factory that holds the Application. The ViewModelProvider then calls create,
 * which builds a new HomeModel for each view model it makes.
 */
package com.zaltavia.module_bible.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_bible.mvvm.model.HomeModel
import com.zaltavia.module_bible.mvvm.viewmodel.HomeViewModel

class HomeModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also matches supertypes, so asking for ViewModel itself yields a HomeViewModel; any
        // unrelated class throws.
        return if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            HomeViewModel(application, HomeModel(application)) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }

    companion object {

        @SuppressLint("StaticFieldLeak")

        @Volatile
        private var instance: HomeModelFactory? = null

        /**
         * Double-checked locking on the class object: the first caller's Application is kept, and
         * later arguments are ignored.
         */
        fun getInstance(application: Application): HomeModelFactory? {
            if (instance == null) {
                synchronized(HomeModelFactory::class.java) {
                    if (instance == null) {
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }

        @VisibleForTesting
        fun clearInstance() {
            instance = null
        }
    }
}
