/*
 * Shares one factory per Application that builds ClothesViewModel over a new ClothesModel;
 * getInstance and create return the same cached object.
 */
package com.zaltavia.module_man_clothes.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_man_clothes.mvvm.model.ClothesModel
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel

class HomeModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each ViewModel gets its own ClothesModel; a class that ClothesViewModel neither equals
        // nor extends throws IllegalArgumentException.
        return if (modelClass.isAssignableFrom(ClothesViewModel::class.java)) {
            ClothesViewModel(application, ClothesModel(application)) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }

    companion object {
        /**
         * Holds only an Application, which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: HomeModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): HomeModelFactory? {
            // a new Application (a new process, or a new test) gets a new factory
            if (instance?.application !== application) {
                // The check is repeated under the lock, so two threads passing the same new
                // Application build only one factory.
                synchronized(HomeModelFactory::class.java) {
                    if (instance?.application !== application) {
                        instance = HomeModelFactory(application)
                    }
                }
            }
            return instance
        }

        /** The same shared factory (the screens name it both ways). */
        @JvmStatic
        fun create(application: Application): HomeModelFactory? = getInstance(application)
    }
}
