/*
 * Supplies HomeViewModel instances to a ViewModelProvider, each built around the application and a
 * new FindyrRepository. One factory is shared per process: getInstance creates it once under a
 * lock, and the Application from that first call is kept for every later call until resetInstance
 * clears it.
 */
package com.zaltavia.module_findyr.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_findyr.mvvm.repository.FindyrRepository
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel

class HomeModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {
    companion object {

        /**
         * Volatile so the write made inside the lock is seen by threads doing the unlocked first
         * check.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        fun getInstance(application: Application): HomeModelFactory? {
            if (instance == null) {
                synchronized(HomeModelFactory::class.java) {
                    // Rechecked under the lock so two threads that both saw null still create only
                    // one factory.
                    if (instance == null) {
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }

        @VisibleForTesting
        fun resetInstance() {
            instance = null
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when modelClass is HomeViewModel or one of its supertypes; any other class is
        // rejected with an exception.
        return if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            HomeViewModel(application, FindyrRepository(application)) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }
}
