/*
 * Subclasses either pass a variableId and let bindVariable fill the layout, or override convert(B,
 * T) to set views themselves. The first constructor leaves variableId at 0, so with it only that
 * override has any effect.
 */
package com.zaltavia.frame.common.adapter;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseQuickAdapter whose item views are data-bound: each item is bound with
 * {@link #bindVariable} (to variableId when given) and then {@link #convert(ViewDataBinding, Object)}.
 * When the item layout has no binding class, only {@link #convert(BaseViewHolder, Object)} runs.
 */
public abstract class BaseQuickDataBindingAdapter<T, B extends ViewDataBinding> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final int variableId;

    public BaseQuickDataBindingAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data == null ? new ArrayList<>() : data);
        this.variableId = 0;
    }

    public BaseQuickDataBindingAdapter(int layoutResId, int variableId) {
        super(layoutResId, new ArrayList<>());
        this.variableId = variableId;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        B binding = null;
        try {
            // getBinding reuses the binding of a recycled view, and bind creates one the first
            // time. A layout that is not a data-binding layout makes bind throw; the exception is
            // swallowed, so binding stays null and nothing is bound.
            binding = DataBindingUtil.getBinding(helper.itemView);
            if (binding == null) {
                binding = DataBindingUtil.bind(helper.itemView);
            }
        } catch (RuntimeException ignored) {
        }
        if (binding != null) {
            bindVariable(binding, item);
            convert(binding, item);
            // Applies the new values now rather than on the next frame, so a recycled view does
            // not show the previous item's values for a frame.
            binding.executePendingBindings();
        }
    }

    /** Sets item as the binding's variableId variable (when one was given). */
    protected void bindVariable(B binding, T item) {
        // 0 counts as no variable, so nothing is set.
        if (variableId > 0) {
            binding.setVariable(variableId, item);
        }
    }

    protected void convert(B binding, T item) {
    }
}
