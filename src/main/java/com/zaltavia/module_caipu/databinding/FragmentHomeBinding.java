/*
 * Holds only state, and nothing is bound to views. VariableBinding keeps a HomeViewModel, or null,
 * set under BR.viewModel. The mapper creates it for fragment_home.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zaltavia.module_caipu.BR;
import com.zaltavia.module_caipu.mvvm.viewmodel.HomeViewModel;

/** Binding of fragment_home (the recipe home); no expressions: it only keeps the variable viewModel. */
public class FragmentHomeBinding extends VariableBinding<HomeViewModel> {
    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, BR.viewModel, HomeViewModel.class);
    }
}
