package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_caipu.BR;

/** Binding of activity_search (the search page); no expressions: it only keeps the variable viewModel. */
public class ActivitySearchBinding extends ViewDataBinding {
    @Nullable
    protected com.zaltavia.module_caipu.mvvm.viewmodel.SearchViewModel mviewModel;

    public ActivitySearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (BR.viewModel == variableId && (value == null || value instanceof com.zaltavia.module_caipu.mvvm.viewmodel.SearchViewModel)) {
            mviewModel = (com.zaltavia.module_caipu.mvvm.viewmodel.SearchViewModel) value;
            return true;
        }
        return false;
    }

    @Nullable
    public com.zaltavia.module_caipu.mvvm.viewmodel.SearchViewModel getViewModel() {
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
