/*
 * Maps each requested view model class to a constructor call that pairs it with a freshly built
 * repository for the same Application, and throws for any class it does not know. One factory is
 * cached per Application in a volatile static field, created under a class lock with a double
 * check. getInstance, create and createFactory are one entry under three names.
 */
package com.zaltavia.module_mine.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_mine.mvvm.model.CollectRepository
import com.zaltavia.module_mine.mvvm.model.ExchangeCoinRepository
import com.zaltavia.module_mine.mvvm.model.IncomeRecordRepository
import com.zaltavia.module_mine.mvvm.model.UserCenterRepository
import com.zaltavia.module_mine.mvvm.viewmodel.CollectViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.ExchangeCoinViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.IncomeDetailViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_mine.mvvm.viewmodel.RecordListViewModel

/**
 * Builds the user centre's view models, each with its repository. One instance per Application
 * (callers ask for it as getInstance, create or createFactory).
 */
class MineModelFactory private constructor(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when the requested class is the listed one or one of its
        // supertypes, so the order of checks matters. Asking for plain ViewModel, for example,
        // yields the first listed model, MineViewModel. Each view model gets its own new
        // repository.
        return when {
            modelClass.isAssignableFrom(MineViewModel::class.java) ->
                MineViewModel(application, UserCenterRepository(application))
            modelClass.isAssignableFrom(IncomeDetailViewModel::class.java) ->
                IncomeDetailViewModel(application, UserCenterRepository(application))
            modelClass.isAssignableFrom(ExchangeCoinViewModel::class.java) ->
                ExchangeCoinViewModel(application, ExchangeCoinRepository(application))
            modelClass.isAssignableFrom(RecordListViewModel::class.java) ->
                RecordListViewModel(application, IncomeRecordRepository(application))
            modelClass.isAssignableFrom(CollectViewModel::class.java) ->
                CollectViewModel(application, CollectRepository(application))
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        } as T
    }

    companion object {
        @Volatile
        private var INSTANCE: MineModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): MineModelFactory? {
            val current = INSTANCE
            // Fast path with no lock. An instance built for a different Application is not reused.
            if (current != null && current.application === application) return current
            return synchronized(MineModelFactory::class.java) {
                val again = INSTANCE
                // The second check inside the lock means threads that race past the fast path
                // build only one factory. A different Application replaces the cached factory.
                if (again != null && again.application === application) again
                else MineModelFactory(application).also { INSTANCE = it }
            }
        }

        /**
         * Both aliases return exactly what getInstance returns, including the cached instance.
         */
        @JvmStatic
        fun create(application: Application): MineModelFactory? = getInstance(application)

        @JvmStatic
        fun createFactory(application: Application): MineModelFactory? = getInstance(application)
    }
}
