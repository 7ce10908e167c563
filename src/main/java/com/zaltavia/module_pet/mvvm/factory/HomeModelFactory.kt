/*
 * Creates the module's two view models, giving each a new PetApi built from the stored
 * application, and rejects any other class. getInstance builds a new factory on every call and
 * never returns null, so the callers' !! always passes.
 */
package com.zaltavia.module_pet.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_pet.mvvm.model.PetApi
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_pet.mvvm.viewmodel.PetMineViewModel

/** Builds the pet module's view models (HomeViewModel, PetMineViewModel) with their repository. */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches when the requested class is a supertype of HomeViewModel,
        // so asking for ViewModel itself yields a HomeViewModel.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, PetApi(application)) as T
        }
        if (modelClass.isAssignableFrom(PetMineViewModel::class.java)) {
            return PetMineViewModel(application, PetApi(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        /** A factory of this application (each holds its own application, none is cached). */
        @JvmStatic
        fun getInstance(application: Application): HomeModelFactory? = HomeModelFactory(application)

        /**
         * create and getFactory are further names for getInstance, and each makes a new factory.
         */
        @JvmStatic
        fun create(application: Application): HomeModelFactory? = getInstance(application)

        @JvmStatic
        fun getFactory(application: Application): HomeModelFactory? = getInstance(application)
    }
}
