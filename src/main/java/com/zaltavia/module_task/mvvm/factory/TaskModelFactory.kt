/*
 * Builds this module's view models, each with a new repository bound to the application, and keeps
 * one shared factory. Callers obtain it through getInstance, ViewModelProvider then calls create
 * with the wanted class, and clearInstance drops the cached factory so tests can build another.
 */
package com.zaltavia.module_task.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.module_task.mvvm.model.TaskCenterRepository
import com.zaltavia.module_task.mvvm.model.TaskRepository
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.module_task.mvvm.viewmodel.TaskViewModel

class TaskModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {


    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            // The test is isAssignableFrom, so a request for a supertype such as ViewModel itself
            // also matches this first branch and receives a TaskViewModel.
            modelClass.isAssignableFrom(TaskViewModel::class.java) -> return TaskViewModel(application, TaskRepository(application)) as T
            modelClass.isAssignableFrom(TaskCenterViewModel::class.java) -> return TaskCenterViewModel(application, TaskCenterRepository(application)) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

    companion object {
        /**
         * Volatile makes the write in getInstance visible to threads that read instance outside
         * the lock.
         */
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: TaskModelFactory? = null

        /**
         * Double-checked locking: the lock is taken only while instance is null, and the second
         * check stops two racing threads both constructing. The application from the creating call
         * is kept; later arguments are ignored.
         */
        fun getInstance(application: Application): TaskModelFactory? {
            if (instance == null) {
                synchronized(TaskModelFactory::class.java) {
                    if (instance == null) {
                        instance = TaskModelFactory(application)
                    }
                }
            }
            return instance
        }


        @VisibleForTesting
        fun clearInstance() {
            instance = null
        }
    }
}
