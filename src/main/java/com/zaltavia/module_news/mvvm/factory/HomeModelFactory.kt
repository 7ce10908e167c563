/*
 * Creates the news module's view models and gives each one the application and a new repository:
 * HomeViewModel gets a NewsModel and NewsDetailsViewModel gets a NewsListModel. Any other class
 * throws.
 */
package com.zaltavia.module_news.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_news.mvvm.request.NewsListModel
import com.zaltavia.module_news.mvvm.request.NewsModel
import com.zaltavia.module_news.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_news.mvvm.viewmodel.NewsDetailsViewModel

/** Builds the news view models with their repositories. */
class HomeModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype of HomeViewModel, and this check
        // runs first, so such a request gets a HomeViewModel.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            return HomeViewModel(application, NewsModel(application)) as T
        }
        if (modelClass.isAssignableFrom(NewsDetailsViewModel::class.java)) {
            return NewsDetailsViewModel(application, NewsListModel(application)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        /**
         * Each call builds a new factory and nothing is cached. The result is never null, even
         * though the type allows it.
         */
        @JvmStatic
        fun create(application: Application): HomeModelFactory? = HomeModelFactory(application)
    }
}
