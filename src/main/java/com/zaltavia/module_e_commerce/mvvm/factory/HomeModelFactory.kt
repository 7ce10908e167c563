/*
 * Supplies the e-commerce screens' view models from one factory per process. getInstance builds
 * that factory once, under double-checked locking. Every create call then builds a new view model
 * around its own HomeRepository, so HomeViewModel and SearchViewModel never share repository
 * state.
 */
package com.zaltavia.module_e_commerce.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_e_commerce.mvvm.model.HomeRepository
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.mvvm.viewmodel.SearchViewModel

/**
 * Builds the module's view models (HomeViewModel, SearchViewModel), each with a fresh
 * HomeRepository; any other class throws IllegalArgumentException. One instance per process:
 * [getInstance] and [create] are the same.
 */
class HomeModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // The branches are tested in order with isAssignableFrom, so a request for a common
            // supertype such as ViewModel itself matches the first branch and gets a
            // HomeViewModel.
            modelClass.isAssignableFrom(HomeViewModel::class.java) ->
                HomeViewModel(application, HomeRepository(application)) as T
            modelClass.isAssignableFrom(SearchViewModel::class.java) ->
                SearchViewModel(application, HomeRepository(application)) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }

    companion object {
        /**
         * Only an Application is held here, and it lives as long as the process; that is the
         * static field the lint warning is about.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): HomeModelFactory? {
            // The unlocked read skips the lock once the factory exists. The second read inside the
            // lock stops two threads that both saw null from building two factories. Later calls
            // ignore the Application they pass.
            if (instance == null) {
                synchronized(HomeModelFactory::class.java) {
                    if (instance == null) {
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun create(application: Application): HomeModelFactory? = getInstance(application)
    }
}
