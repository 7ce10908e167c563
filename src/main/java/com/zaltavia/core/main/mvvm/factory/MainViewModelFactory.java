/*
 * Supplies the core view models to ViewModelProvider from one process-wide factory bound to an
 * Application. getInstance keeps a single factory per Application, and create builds each view
 * model with a new service over that same Application, so no two view models share a model object.
 */
package com.zaltavia.core.main.mvvm.factory;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.core.main.mvvm.model.MainService;
import com.zaltavia.core.main.mvvm.model.SplashService;
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel;
import com.zaltavia.core.main.mvvm.viewmodel.SplashViewModel;

/**
 * Builds the core view models (MainViewModel, SplashViewModel), each with a fresh model.
 */
public class MainViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @SuppressLint("StaticFieldLeak")
    private static volatile MainViewModelFactory instance;
    private final Application application;

    private MainViewModelFactory(Application application) {
        this.application = application;
    }

    public static MainViewModelFactory getInstance(Application application) {
        // A new application (a new process, or a new test) gets a new factory.
        if (instance == null || instance.application != application) {
            synchronized (MainViewModelFactory.class) {
                // Checked again under the lock so that two threads which both saw a stale instance
                // build only one factory.
                if (instance == null || instance.application != application) {
                    instance = new MainViewModelFactory(application);
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so asking for ViewModel itself returns a
        // MainViewModel because this test comes first.
        if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(application, new MainService(application));
        }
        if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            return (T) new SplashViewModel(application, new SplashService(application));
        }
        // Any other class, including a subclass of either view model, ends here.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
