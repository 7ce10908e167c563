/*
 * Turns a BaseMvvmActivity into a paged list screen. During the view hooks it takes a
 * SmartRefreshLayout and a BaseQuickAdapter from subclass hooks and wires pull-to-refresh and
 * load-more to the view model's refreshData and loadMoreData. It also builds a RefreshHelper,
 * which the view model's refresh events then drive. Each of the two gestures disables the other
 * when it starts. Loaded pages come back through setData, which replaces or appends items and
 * advances the view model's page counters.
 */
package com.zaltavia.frame.common.mvvm;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;

import java.util.List;

/**
 * BaseMvvmActivity with a refreshable, paged list: the refresh layout (getRefreshLayout /
 * refreshLayout / onBindRefreshLayout) and the adapter (createAdapter / getBaseAdapter /
 * getListAdapter) are driven by a RefreshHelper from the view model's refresh events, as in
 * BaseMvvmRefreshFragment.
 */
public abstract class BaseMvvmRefreshActivity<V extends ViewDataBinding, VM extends BaseRefreshViewModel> extends BaseMvvmActivity<V, VM> {
    /**
     * Null when no hook supplies one; the refresh listener is then not set, and the helper
     * receives null.
     */
    protected SmartRefreshLayout mRefreshLayout;
    protected BaseQuickAdapter mAdapter;
    protected RefreshHelper refreshHelper;

    @Override
    protected void callViewHooks() {
        // the list's views first: subclasses hand mAdapter to their RecyclerView in initView
        mRefreshLayout = getRefreshLayout();
        // The first non-null of getRefreshLayout, refreshLayout and onBindRefreshLayout wins.
        if (mRefreshLayout == null) mRefreshLayout = refreshLayout();
        if (mRefreshLayout == null) mRefreshLayout = onBindRefreshLayout();
        // The first non-null of createAdapter, getBaseAdapter, getListAdapter and onBindAdapter
        // wins.
        mAdapter = createAdapter();
        if (mAdapter == null) mAdapter = getBaseAdapter();
        if (mAdapter == null) mAdapter = getListAdapter();
        if (mAdapter == null) mAdapter = onBindAdapter();
        super.callViewHooks();
        // Without a view model the list stays unwired, and setData returns at once.
        if (viewModel == null) {
            return;
        }
        // Refresh needs all three flags to be true and load-more needs both of its flags; the
        // results go to RefreshHelper.
        boolean refresh = viewModel.isEnableRefresh() && isRefreshEnabled() && enableRefresh();
        boolean loadMore = viewModel.isEnableLoadMore() && isLoadMoreEnabled();
        if (mRefreshLayout != null) {
            // The layout's own footer stays off because paging goes through the adapter's
            // load-more module.
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setOnRefreshListener(layout -> {
                // Load-more is switched off while refreshing, so a page request does not start
                // during the reload.
                if (RefreshHelper.loadMore(mAdapter) != null) RefreshHelper.loadMore(mAdapter).setEnableLoadMore(false);
                // Asks SmartRefreshLayout to end this refresh as unsuccessful after 15000 ms, a
                // fallback in case no stop event ends it first.
                layout.finishRefresh(15000, false, false);
                viewModel.refreshData();
            });
        }
        if (RefreshHelper.loadMore(mAdapter) != null) {
            RefreshHelper.loadMore(mAdapter).setOnLoadMoreListener(() -> {
                // The counterpart of the refresh listener: pull-to-refresh is disabled while a
                // page is loading.
                if (mRefreshLayout != null) mRefreshLayout.setEnableRefresh(false);
                viewModel.loadMoreData();
            });
        }
        refreshHelper = new RefreshHelper(mRefreshLayout, refresh, mAdapter, loadMore);
        // Only a positive start page overrides the view model's own value; this class returns 0,
        // so by default page is left as it is.
        viewModel.page = getStartPage() > 0 ? getStartPage() : viewModel.page;
        BaseRefreshViewModel.RefreshEvents e = viewModel.getRefreshEvents();
        // Each event maps to one helper call, and its payload is ignored.
        e.getAutoRefreshEvent().observe(this, d -> refreshHelper.autoRefresh());
        e.getStopRefreshEvent().observe(this, d -> refreshHelper.finishRefresh());
        e.getStopLoadMoreEvent().observe(this, d -> refreshHelper.finishLoadMore());
        e.getLoadMoreFailEvent().observe(this, d -> refreshHelper.loadMoreFail());
        e.getLoadMoreEndEvent().observe(this, d -> refreshHelper.loadMoreEnd());
    }

    /** Shows a loaded page: page 1 replaces the list, later pages are appended; then advances the page. */
    public <T> void setData(List<T> list, boolean hasMore) {
        if (mAdapter == null || viewModel == null) {
            return;
        }
        // Example: with page 1 and hasMore true, the list is replaced and the refresh finished,
        // loadedPage goes to 1 and then 2, and page becomes 2. The next call, at page 2, appends
        // and leaves page at 3.
        if (viewModel.page == 1) {
            viewModel.loadedPage = viewModel.page;
            mAdapter.setList(list);
            refreshHelper.finishRefresh();
        } else {
            mAdapter.addData(list);
        }
        // hasMore false ends paging in the adapter; true only finishes the current load-more.
        if (hasMore) {
            refreshHelper.finishLoadMore();
        } else {
            refreshHelper.loadMoreEnd();
        }
        viewModel.page += 1;
        viewModel.loadedPage += 1;
    }

    /** Another name of {@link #setData}. */
    public <T> void showListData(List<T> list, boolean hasMore) {
        setData(list, hasMore);
    }

    /** Shows (true) or hides the loading view while a list request runs; the request's end hides it. */
    public void setRefreshing(boolean refreshing) {
        showInitLoadView(refreshing);
    }

    //region hooks
    public SmartRefreshLayout getRefreshLayout() {
        return null;
    }

    public SmartRefreshLayout refreshLayout() {
        return null;
    }

    public SmartRefreshLayout onBindRefreshLayout() {
        return null;
    }

    public BaseQuickAdapter createAdapter() {
        return null;
    }

    public BaseQuickAdapter getBaseAdapter() {
        return null;
    }

    public BaseQuickAdapter getListAdapter() {
        return null;
    }

    public BaseQuickAdapter onBindAdapter() {
        return null;
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean enableRefresh() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public int getTitleLayoutId() {
        return 0;
    }

    public int onBindToolbarLayout() {
        return 0;
    }

    public int getStartPage() {
        return 0;
    }

    public int getPageId() {
        return 0;
    }

    public boolean hasIntentExtras() {
        return false;
    }

    public void refreshData() {
        // Goes straight to the view model and bypasses the refresh listener, so load-more is not
        // switched off first.
        if (viewModel != null) viewModel.refreshData();
    }
    //endregion
}
