// Stand-in for BaseRecyclerViewAdapterHelper 3.x com.chad.library.adapter.base.module.LoadMoreModuleConfig (not served):
// the load-more view new load-more modules start with.
package com.chad.library.adapter.base.module;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

public final class LoadMoreModuleConfig {
    private static BaseLoadMoreView defLoadMoreView = new SimpleLoadMoreView();

    private LoadMoreModuleConfig() {
    }

    @NonNull
    public static BaseLoadMoreView getDefLoadMoreView() {
        return defLoadMoreView;
    }

    public static void setDefLoadMoreView(@NonNull BaseLoadMoreView view) {
        defLoadMoreView = view;
    }
}
