/*
 * Binds no views itself. VariableBinding stores the value set for BR.viewModel when it is a
 * MenuDetailsViewModel or null, and refuses other ids. DataBinderMapperImpl creates this binding
 * for activity_menu_details.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zaltavia.module_caipu.BR;
import com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel;

/** Binding of activity_menu_details (the recipe page); no expressions: it only keeps the variable viewModel. */
public class ActivityMenuDetailsBinding extends VariableBinding<MenuDetailsViewModel> {
    public ActivityMenuDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, BR.viewModel, MenuDetailsViewModel.class);
    }
}
