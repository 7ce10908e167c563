/*
 * Supplies the micro-mall view models through one process-wide factory. getInstance lazily builds
 * a single shared instance around the first Application it receives. create maps a requested class
 * to a HomeViewModel or a SearchViewModel, and each one gets its own new MallRepository over that
 * Application.
 */
package com.zaltavia.module_micro_mall.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.module_micro_mall.mvvm.model.MallRepository
import com.zaltavia.module_micro_mall.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_micro_mall.mvvm.viewmodel.SearchViewModel

/**
 * @Description 描述 微商城主页的 ModelFactory
 */
class HomeModelFactory private constructor(private val mApplication: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        /**
         * Double-checked locking: only the first call constructs the factory, so the Application
         * passed on any later call is ignored until clearInstance resets it.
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

    /**
     * Branches are tested in order with isAssignableFrom, so a supertype also matches; asking for
     * ViewModel::class.java yields a HomeViewModel. The cast to T is unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> HomeViewModel(mApplication, MallRepository(mApplication)) as T
            modelClass.isAssignableFrom(SearchViewModel::class.java) -> SearchViewModel(mApplication, MallRepository(mApplication)) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
