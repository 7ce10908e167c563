/*
 * Keeps one process-wide factory that builds LoginViewModel instances, each over a new
 * LoginRepository.
 */
package com.zaltavia.module_login.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_login.mvvm.repository.LoginRepository
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel

/**
 * Builds the login screens' LoginViewModel over a LoginRepository for the application.
 */
class LoginModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {
    companion object {

        /**
         * Holds only an Application context, whose lifetime matches the process.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: LoginModelFactory? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the factory is set, and
         * the second check inside the lock stops two threads from both building one. The first
         * caller's Application is kept for all later calls, whatever Application they pass.
         */
        fun getInstance(application: Application): LoginModelFactory? {
            if (instance == null) {
                synchronized(LoginModelFactory::class.java) {
                    if (instance == null) {
                        instance = LoginModelFactory(application)
                    }
                }
            }
            return instance
        }

        @VisibleForTesting
        fun resetInstance() {
            // After this, the next getInstance builds a new factory with its own caller's
            // Application.
            instance = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of LoginViewModel; every other
        // class throws.
        return if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            LoginViewModel(application, LoginRepository(application)) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }
}
