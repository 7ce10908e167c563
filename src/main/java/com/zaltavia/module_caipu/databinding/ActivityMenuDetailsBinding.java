package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_caipu.BR;

/** Binding of activity_menu_details (the recipe page); no expressions: it only keeps the variable m. */
public class ActivityMenuDetailsBinding extends ViewDataBinding {
    @Nullable
    protected com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel mm;

    public ActivityMenuDetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (BR.m == variableId && (value == null || value instanceof com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel)) {
            mm = (com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel) value;
            return true;
        }
        return false;
    }

    @Nullable
    public com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel getM() {
        return mm;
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
