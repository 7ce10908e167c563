// Stand-in for BaseRecyclerViewAdapterHelper 3.x com.chad.library.adapter.base.module.LoadMoreModule (not served):
// an adapter implementing it gets a BaseLoadMoreModule (adapter.getLoadMoreModule()).
package com.chad.library.adapter.base.module;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface LoadMoreModule {
    @NonNull
    default BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
