// Stand-in for BaseRecyclerViewAdapterHelper 3.x com.chad.library.adapter.base.listener.OnLoadMoreListener (not served).
package com.chad.library.adapter.base.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
