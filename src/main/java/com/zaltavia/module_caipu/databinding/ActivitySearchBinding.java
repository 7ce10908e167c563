/*
 * Binds no views. Through VariableBinding it keeps only a SearchViewModel, or null, set under
 * BR.viewModel and refuses anything else. The mapper builds it for activity_search.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zaltavia.module_caipu.BR;
import com.zaltavia.module_caipu.mvvm.viewmodel.SearchViewModel;

/** Binding of activity_search (the search page); no expressions: it only keeps the variable viewModel. */
public class ActivitySearchBinding extends VariableBinding<SearchViewModel> {
    public ActivitySearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, BR.viewModel, SearchViewModel.class);
    }
}
