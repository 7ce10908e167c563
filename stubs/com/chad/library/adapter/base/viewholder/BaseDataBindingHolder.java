// Stand-in for BaseRecyclerViewAdapterHelper 3.x com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
// (not served): a BaseViewHolder whose item view is bound with DataBindingUtil.bind (its root must carry the
// layout tag "layout/<name>_0", as the databinding runtime requires).
package com.chad.library.adapter.base.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public class BaseDataBindingHolder<BD extends ViewDataBinding> extends BaseViewHolder {
    @Nullable
    private final BD dataBinding;

    public BaseDataBindingHolder(@NonNull View view) {
        super(view);
        dataBinding = DataBindingUtil.bind(view);
    }

    @Nullable
    public BD getDataBinding() {
        return dataBinding;
    }
}
