/*
 * Has no view logic. VariableBinding holds the ClassfyViewModel, or null, given for BR.viewModel
 * and refuses other ids or types. The mapper returns it for fragment_classify layouts.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zaltavia.module_caipu.BR;
import com.zaltavia.module_caipu.mvvm.viewmodel.ClassfyViewModel;

/** Binding of fragment_classify (the categories page); no expressions: it only keeps the variable viewModel. */
public class FragmentClassifyBinding extends VariableBinding<ClassfyViewModel> {
    public FragmentClassifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, BR.viewModel, ClassfyViewModel.class);
    }
}
