/*
 * Holds the almanac header's four text views and its HomeViewModel for the data-binding runtime.
 * JokeHeaderHomeBindingImpl takes the views from the inflated layout, passes them up through the
 * constructor, and implements setViewModel so that it schedules a rebind.
 */
package com.zaltavia.module_joke.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_joke.mvvm.viewmodel.HomeViewModel;

/** Binding of joke_header_home: the day's almanac above the jokes (variable viewModel, its result field). */
public abstract class JokeHeaderHomeBinding extends ViewDataBinding {
    @NonNull public final TextView tvJokeDate;
    @NonNull public final TextView tvJokeYinli;
    @NonNull public final TextView tvJokeYi;
    @NonNull public final TextView tvJokeJi;

    /**
     * Written by setViewModel in the subclass and read back by getViewModel; it stays null until a
     * view model is set.
     */
    @Bindable
    protected HomeViewModel mViewModel;

    /**
     * localFieldCount is the number of observables the subclass watches, which is one here: the
     * result field.
     */
    protected JokeHeaderHomeBinding(Object bindingComponent, View root, int localFieldCount, TextView tvJokeDate,
            TextView tvJokeYinli, TextView tvJokeYi, TextView tvJokeJi) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.tvJokeDate = tvJokeDate;
        this.tvJokeYinli = tvJokeYinli;
        this.tvJokeYi = tvJokeYi;
        this.tvJokeJi = tvJokeJi;
    }

    public abstract void setViewModel(@Nullable HomeViewModel viewModel);

    @Nullable
    public HomeViewModel getViewModel() {
        return mViewModel;
    }
}
