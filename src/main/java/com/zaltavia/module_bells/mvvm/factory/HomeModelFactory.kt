/*
 * Builds the bells module's HomeViewModel, handing it a HomeModel that wraps the application. One
 * factory exists per process, created lazily with double-checked locking. It keeps the Application
 * from its first creation, which is why the static field is marked for leak lint.
 */
package com.zaltavia.module_bells.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_bells.mvvm.model.HomeModel
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel

class HomeModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // HomeViewModel and its subclasses are the only types this factory can build; every other
        // class falls to the exception below.
        return if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            HomeViewModel(application, HomeModel(application)) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }

    companion object {
        /**
         * Only the Application is held, and it lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        /**
         * The first Application passed in is kept. Arguments to later calls are ignored. The
         * result is never null once created, though the signature allows it.
         */
        fun getInstance(application: Application): HomeModelFactory? {
            if (instance == null) {
                synchronized(HomeModelFactory::class.java) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each building a factory.
                    if (instance == null) {
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }

        /** Second name of getInstance the fragments use. */
        fun create(application: Application): HomeModelFactory? = getInstance(application)
    }
}
