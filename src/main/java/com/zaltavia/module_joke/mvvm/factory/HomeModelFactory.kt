/*
 * Supplies HomeViewModel to ViewModelProvider, built over a new JokeRepository for the given
 * Application.
 */
package com.zaltavia.module_joke.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_joke.mvvm.model.JokeRepository
import com.zaltavia.module_joke.mvvm.viewmodel.HomeViewModel

class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            // Each call builds a fresh repository, and with it a fresh JokeApi service.
            return HomeViewModel(application, JokeRepository(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        /**
         * Returns a new factory on every call, since nothing is cached; it never returns null
         * despite its nullable type.
         */
        @JvmStatic
        fun create(application: Application): HomeModelFactory? = HomeModelFactory(application)
    }
}
