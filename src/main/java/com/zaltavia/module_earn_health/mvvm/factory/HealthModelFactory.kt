/*
 * Builds the health view models on demand. Every create call pairs a view model with a new model
 * of its own, while HealthViewModel receives only the application. Unlike HomeModelFactory, the
 * companion's create builds a new factory on each call instead of keeping one.
 */
package com.zaltavia.module_earn_health.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_earn_health.mvvm.model.DrinkWaterModel
import com.zaltavia.module_earn_health.mvvm.model.EatSubsidyModel
import com.zaltavia.module_earn_health.mvvm.model.EveryDaySportModel
import com.zaltavia.module_earn_health.mvvm.viewmodel.DrinkWaterViewModel
import com.zaltavia.module_earn_health.mvvm.viewmodel.EatSubsidyViewModel
import com.zaltavia.module_earn_health.mvvm.viewmodel.EveryDaySportViewModel
import com.zaltavia.module_earn_health.mvvm.viewmodel.HealthViewModel

/** Builds the health view models with their repositories. */
class HealthModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(HealthViewModel::class.java) -> HealthViewModel(application)
        modelClass.isAssignableFrom(DrinkWaterViewModel::class.java) -> DrinkWaterViewModel(application, DrinkWaterModel(application))
        modelClass.isAssignableFrom(EatSubsidyViewModel::class.java) -> EatSubsidyViewModel(application, EatSubsidyModel(application))
        modelClass.isAssignableFrom(EveryDaySportViewModel::class.java) -> EveryDaySportViewModel(application, EveryDaySportModel(application))
        else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    } as T

    companion object {
        /**
         * The return type is nullable, but the value is never null, which is why callers can use
         * !!.
         */
        @JvmStatic
        fun create(application: Application): HealthModelFactory? = HealthModelFactory(application)
    }
}
