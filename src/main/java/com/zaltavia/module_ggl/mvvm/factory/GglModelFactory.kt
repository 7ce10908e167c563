/*
 * Creates GglViewModel instances for ViewModelProvider and hands them the Application they need.
 * getInstance caches one factory and returns it again while callers pass the same Application.
 */
package com.zaltavia.module_ggl.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_ggl.mvvm.viewmodel.GglViewModel

/** Builds the scratch card's view model; one instance per Application. */
class GglModelFactory private constructor(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype, such as ViewModel itself, which
        // then receives a GglViewModel.
        if (modelClass.isAssignableFrom(GglViewModel::class.java)) return GglViewModel(application) as T
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @Volatile
        private var INSTANCE: GglModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): GglModelFactory {
            val current = INSTANCE
            // A different Application instance replaces the cached factory instead of reusing it.
            if (current != null && current.application === application) return current
            return synchronized(GglModelFactory::class.java) {
                GglModelFactory(application).also { INSTANCE = it }
            }
        }
    }
}
