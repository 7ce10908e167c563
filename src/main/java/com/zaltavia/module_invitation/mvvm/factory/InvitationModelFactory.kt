/*
 * Creates InvitationViewModel, which lives in the module_mine package, for ViewModelProvider.
 * getInstance caches one factory per Application, checking once without a lock and once inside it.
 */
package com.zaltavia.module_invitation.mvvm.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_mine.mvvm.viewmodel.InvitationViewModel

/** Builds the invitation fragment's view model. One instance per Application. */
class InvitationModelFactory private constructor(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype, which then receives an
        // InvitationViewModel.
        if (modelClass.isAssignableFrom(InvitationViewModel::class.java)) {
            return InvitationViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }

    companion object {
        @Volatile
        private var INSTANCE: InvitationModelFactory? = null

        @JvmStatic
        fun getInstance(application: Application): InvitationModelFactory? {
            val current = INSTANCE
            if (current != null && current.application === application) return current
            return synchronized(InvitationModelFactory::class.java) {
                // Checking again inside the lock stops two threads that both missed the fast path
                // from each creating a factory.
                val again = INSTANCE
                if (again != null && again.application === application) again
                else InvitationModelFactory(application).also { INSTANCE = it }
            }
        }
    }
}
