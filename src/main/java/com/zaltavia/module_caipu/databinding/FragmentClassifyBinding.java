package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_caipu.BR;

/** Binding of fragment_classify (the categories page); no expressions: it only keeps the variable viewModel. */
public class FragmentClassifyBinding extends ViewDataBinding {
    @Nullable
    protected com.zaltavia.module_caipu.mvvm.viewmodel.ClassfyViewModel mviewModel;

    public FragmentClassifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (BR.viewModel == variableId && (value == null || value instanceof com.zaltavia.module_caipu.mvvm.viewmodel.ClassfyViewModel)) {
            mviewModel = (com.zaltavia.module_caipu.mvvm.viewmodel.ClassfyViewModel) value;
            return true;
        }
        return false;
    }

    @Nullable
    public com.zaltavia.module_caipu.mvvm.viewmodel.ClassfyViewModel getViewModel() {
        return mviewModel;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
