/*
 * Hands out one factory for the whole process, and that factory builds the part-time HomeViewModel
 * with a new HomeModel each time. getInstance and create return the same object; clearInstance
 * drops it so that the next call builds another.
 */
package com.zaltavia.module_part_time.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_part_time.mvvm.model.HomeModel
import com.zaltavia.module_part_time.mvvm.viewmodel.HomeViewModel

/** Builds the part-time module's HomeViewModel (with a HomeModel over the copied database). */
class HomeModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, HomeModel(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        /** The one factory, made with the first caller's application. */
        @JvmStatic
        fun getInstance(application: Application): HomeModelFactory? {
            // The check without the lock skips locking once the factory exists. The check inside
            // the lock stops two threads that both saw null from each building one, and @Volatile
            // makes the write visible to them.
            if (instance == null) {
                synchronized(HomeModelFactory::class.java) {
                    if (instance == null) {
                        // Later calls ignore their argument, so the first caller's Application is
                        // kept for the life of the process.
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }

        /** Same as getInstance. */
        @JvmStatic
        fun create(application: Application): HomeModelFactory? = getInstance(application)

        @VisibleForTesting
        fun clearInstance() {
            instance = null
        }
    }
}
