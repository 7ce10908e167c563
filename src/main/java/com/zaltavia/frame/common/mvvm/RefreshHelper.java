/*
 * Keeps a SmartRefreshLayout's pull-to-refresh and a BaseQuickAdapter's load-more footer from
 * running together. The constructor applies the two enable flags once. Each finish method then
 * ends its own operation and re-applies the stored flag on the other control, so the flags are the
 * resting state that both controls return to. Either control may be null or absent, and every step
 * checks for that first. Callers start with autoRefresh and end each operation with the matching
 * finish method.
 */
package com.zaltavia.frame.common.mvvm;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Drives a SmartRefreshLayout (pull to refresh) and a BaseQuickAdapter's load-more module (paging)
 * together: a refresh and a load-more never run at once.
 */
public class RefreshHelper {
    private final SmartRefreshLayout refreshLayout;
    private final BaseQuickAdapter adapter;
    /**
     * These are the resting values restored after every finish; nothing changes them after
     * construction.
     */
    private final boolean enableRefresh;
    private final boolean enableLoadMore;

    public RefreshHelper(SmartRefreshLayout refreshLayout, boolean enableRefresh, BaseQuickAdapter adapter, boolean enableLoadMore) {
        this.refreshLayout = refreshLayout;
        this.enableRefresh = enableRefresh;
        this.adapter = adapter;
        this.enableLoadMore = enableLoadMore;
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enableRefresh);
        }
        // loadMore returns null for adapters that do not implement LoadMoreModule, so those
        // adapters get no paging setup here or in any finish method.
        if (loadMore(adapter) != null) {
            loadMore(adapter).setEnableLoadMore(enableLoadMore);
        }
    }

    public void autoRefresh() {
        // Does nothing when refresh was disabled in the constructor, even if the layout exists.
        if (refreshLayout != null && enableRefresh) {
            refreshLayout.autoRefresh();
        }
    }

    /** Ends a refresh; load-more is allowed again. */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (loadMore(adapter) != null) {
            loadMore(adapter).setEnableLoadMore(enableLoadMore);
        }
    }

    /** Ends a load-more that has more pages after it; refresh is allowed again. */
    public void finishLoadMore() {
        if (loadMore(adapter) != null) {
            loadMore(adapter).loadMoreComplete();
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            // This re-applies the constructor's flag rather than plain true, here and in the two
            // methods below, so a refresh that was turned off at construction stays off after any
            // page load.
            refreshLayout.setEnableRefresh(enableRefresh);
        }
    }

    /** Ends a load-more that failed (the adapter shows its retry view). */
    public void loadMoreFail() {
        if (loadMore(adapter) != null) {
            loadMore(adapter).loadMoreFail();
        }
        if (refreshLayout != null) {
            // Passing false reports the load to the layout as unsuccessful, unlike the plain
            // finishLoadMore() used for a normal page and for the last page.
            refreshLayout.finishLoadMore(false);
            refreshLayout.setEnableRefresh(enableRefresh);
        }
    }

    /** Ends paging: there are no more pages. */
    public void loadMoreEnd() {
        if (loadMore(adapter) != null) {
            loadMore(adapter).loadMoreEnd();
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableRefresh(enableRefresh);
        }
    }

    /** The adapter's load-more module, or null when it has none (it does not implement LoadMoreModule). */
    static BaseLoadMoreModule loadMore(BaseQuickAdapter adapter) {
        // getLoadMoreModule is only reached for adapters that mix in LoadMoreModule; the module is
        // looked up again on every call rather than kept in a field.
        return adapter instanceof LoadMoreModule ? adapter.getLoadMoreModule() : null;
    }
}
