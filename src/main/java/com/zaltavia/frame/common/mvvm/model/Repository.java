/*
 * Lets BaseViewModel.onCleared release a model's resources without knowing its concrete type.
 */
package com.zaltavia.frame.common.mvvm.model;

/** A data source owned by a view model; cleared when the view model is. */
public interface Repository {
    void clear();
}
