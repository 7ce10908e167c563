/*
 * Creates the recipe module's view models for ViewModelProvider, giving each one a new repository
 * built on the same Application. One factory is cached per Application object. It is reached
 * through getInstance or through the three equal entry points of HomeModelFactoryProvider, which
 * all delegate to it.
 */
package com.zaltavia.module_caipu.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_caipu.mvvm.model.CaipuViewModel
import com.zaltavia.module_caipu.mvvm.model.MenuDetailsModel
import com.zaltavia.module_caipu.mvvm.viewmodel.ClassfyViewModel
import com.zaltavia.module_caipu.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel
import com.zaltavia.module_caipu.mvvm.viewmodel.SearchViewModel

/** Builds the recipe view models, each with its own repository. */
class HomeModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // the most specific first: MenuDetailsViewModel and SearchViewModel are HomeViewModels
        if (MenuDetailsViewModel::class.java.isAssignableFrom(modelClass)) {
            return MenuDetailsViewModel(application, MenuDetailsModel(application)) as T
        }
        if (SearchViewModel::class.java.isAssignableFrom(modelClass)) {
            return SearchViewModel(application, CaipuViewModel(application)) as T
        }
        // This check runs the other way round: it matches HomeViewModel itself and its supertypes,
        // so a request for plain ViewModel also yields a HomeViewModel.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, CaipuViewModel(application)) as T
        }
        if (modelClass.isAssignableFrom(ClassfyViewModel::class.java)) {
            return ClassfyViewModel(application, CaipuViewModel(application)) as T
        }
        // A class that matches none of the checks above fails here instead of getting a view model
        // of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    /** The names the screens reach the factory by. */
    object HomeModelFactoryProvider {
        @JvmStatic
        fun getFactory(application: Application): HomeModelFactory? = getInstance(application)

        @JvmStatic
        fun create(application: Application): HomeModelFactory? = getInstance(application)

        fun get(application: Application): HomeModelFactory? = getInstance(application)
    }

    companion object {
        @Volatile
        private var INSTANCE: HomeModelFactory? = null

        @JvmField
        val provider = HomeModelFactoryProvider

        @JvmStatic
        fun getInstance(application: Application): HomeModelFactory? {
            // The cached factory is reused only when it was built with this same Application
            // instance. Otherwise a new one is built under the class lock and replaces it, so a
            // second Application gets its own factory.
            return INSTANCE?.takeIf { it.application === application } ?: synchronized(HomeModelFactory::class.java) {
                HomeModelFactory(application).also { INSTANCE = it }
            }
        }
    }
}
