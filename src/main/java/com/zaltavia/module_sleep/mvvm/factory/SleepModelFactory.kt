/*
 * getInstance builds one factory per process, using double-checked locking on the volatile
 * instance. A later call with another Application still gets the first factory.
 */
package com.zaltavia.module_sleep.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_sleep.mvvm.viewmodel.SleepViewModel

class SleepModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts SleepViewModel or any supertype of it; any other class throws.
        if (modelClass.isAssignableFrom(SleepViewModel::class.java)) {
            return SleepViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @Volatile
        private var instance: SleepModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): SleepModelFactory? =
            instance ?: synchronized(this) { instance ?: SleepModelFactory(application).also { instance = it } }
    }
}
