/*
 * Gives the screen layouts a binding object without generated expressions. setVariable stores a
 * value of the expected type under the one accepted id. The rebind hooks are empty because no view
 * depends on the variable. Subclasses only pass their BR id and class.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** A binding with no expressions that only keeps one variable: its id in BR and its type. */
public abstract class VariableBinding<T> extends ViewDataBinding {
    private final int variableId;
    private final Class<T> type;
    @Nullable
    protected T variable;

    protected VariableBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, int variableId, @NonNull Class<T> type) {
        super(bindingComponent, root, 0);
        this.variableId = variableId;
        this.type = type;
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // isInstance also lets subclasses of T through, and null clears the variable. A different
        // id or type returns false, so the caller knows the value was not taken.
        if (this.variableId == variableId && (value == null || type.isInstance(value))) {
            variable = type.cast(value);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because there is never anything left to bind.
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
