/*
 * Drives a pull-to-refresh list page from a refresh view model. The subclass supplies the refresh
 * layout and the list adapter. Pull gestures and the adapter's load-more requests go to the view
 * model's refreshData and loadMoreData, and the view model's refresh events come back through
 * observed streams to a RefreshHelper that finishes or ends the spinners. initView must run before
 * initData, because the event handlers use refreshHelper, which initView creates. The view model's
 * page and loadedPage counters are shared state: setData reads page to choose between replacing
 * and appending, then advances both.
 */
package com.zaltavia.frame.common.mvvm;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zaltavia.frame.common.R;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;

import java.util.List;

/**
 * 配合viewModel的下拉刷新fragment
 */
public abstract class BaseMvvmRefreshFragment<V extends ViewDataBinding, VM extends BaseRefreshViewModel> extends BaseMvvmFragment<V, VM> {

    /**
     * Null when createRefreshLayout returns null, so every use outside a listener is guarded;
     * onLoadMore can use it unguarded because its listener is only attached to an existing layout.
     */
    protected SmartRefreshLayout refreshLayout;
    /**
     * Null when createAdapter returns null; onRefresh checks for that, while setData expects it to
     * be set.
     */
    protected BaseQuickAdapter adapter;
    /**
     * Set only at the end of initView; every observed event handler and setData call through it.
     */
    protected RefreshHelper refreshHelper;

    /** The list's adapter under its other name (module_joke's mBaseQuickAdapter). */
    protected BaseQuickAdapter getMBaseQuickAdapter() {
        return adapter;
    }

    @Override
    public void initView(View rootView) {
        // the list's views first: subclasses hand adapter to their RecyclerView in initRecyclerView
        initRefreshLayout();
        initAdapter();
        super.initView(rootView);
        // Created last, once the layout and adapter that are actually in use exist, and given the
        // view model's enable flags for refresh and load-more.
        refreshHelper = new RefreshHelper(refreshLayout, viewModel.isEnableRefresh(), adapter, viewModel.isEnableLoadMore());
    }

    @Override
    protected void initData() {
        super.initData();
        // Observers are attached only after super.initData, and their handlers dereference
        // refreshHelper, so initView must already have run.
        observeRefreshEvents();
    }

    /** The first page: the subclass's refreshData (at once, or on first visibility when lazy). */
    @Override
    protected void loadData() {
        refreshData();
    }

    //region ===================================要求子类写得===============================================================================

    /**
     * 创建SmartRefreshLayout
     */
    public abstract SmartRefreshLayout createRefreshLayout();

    /**
     * 创建adapter
     */
    public abstract BaseQuickAdapter createAdapter();

    //endregion

    //region ========================================ViewModel设置的刷新状态=================================================================================

    /**
     * 观察ViewModel 刷新状态回调
     */
    private void observeRefreshEvents() {
        // Each view model event maps to exactly one helper call, and the event's payload is
        // ignored.
        viewModel.getRefreshEvents().getAutoRefreshEvent().observe(this, data -> onStateRefresh(data));
        viewModel.getRefreshEvents().getStopRefreshEvent().observe(this, data -> onStopRefresh(data));
        viewModel.getRefreshEvents().getStopLoadMoreEvent().observe(this, data -> onStopLoadMore(data));
        viewModel.getRefreshEvents().getLoadMoreFailEvent().observe(this, data -> onLoadMoreFail(data));
        viewModel.getRefreshEvents().getLoadMoreEndEvent().observe(this, data -> onLoadMoreEnd(data));
    }

    private void onStateRefresh(Object data) {
        refreshHelper.autoRefresh();
    }

    private void onStopRefresh(Object data) {
        refreshHelper.finishRefresh();
    }

    private void onStopLoadMore(Object data) {
        refreshHelper.finishLoadMore();
    }

    private void onLoadMoreFail(Object data) {
        refreshHelper.loadMoreFail();
    }

    private void onLoadMoreEnd(Object data) {
        refreshHelper.loadMoreEnd();
    }

    //endregion

    //region =================================下拉刷新设置===============================================================

    /**
     * 初始化刷新布局
     */
    public void initRefreshLayout() {
        refreshLayout = createRefreshLayout();
        if (refreshLayout != null) {
            // Listeners are attached only when a layout exists, which is what lets the handlers
            // below use it without null checks.
            refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
            refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        if (adapter != null) {
            // The adapter's load-more is switched off while page 1 reloads, so a scroll to the
            // bottom cannot start a load-more during the refresh.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        // fallback: ends the refresh as failed after 15s if no result arrives
        refreshLayout.finishRefresh(15000, false, false);
        viewModel.refreshData();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Mirrors onRefresh: pull-to-refresh is disabled while a page is appended, and the
        // load-more spinner is capped at 15 seconds.
        this.refreshLayout.setEnableRefresh(false);
        refreshLayout.finishLoadMore(15000);
        viewModel.loadMoreData();
    }

    //endregion

    //region ===========================================上拉加载设置=============================================================================

    /**
     * 初始化BaseQuickAdapter（主要设置上拉加载相关）
     */
    public void initAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            if (refreshLayout != null) {
                // When an adapter exists, the layout's own load-more footer is turned off and
                // load-more comes from the adapter's module instead; this needs initRefreshLayout
                // to run before initAdapter, as initView does.
                refreshLayout.setEnableLoadMore(false);
            }
            adapter.getLoadMoreModule().setEnableLoadMore(viewModel.isEnableLoadMore());
            adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMoreRequest());
            createEmptyView(adapter);
        }
    }

    private void onLoadMoreRequest() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }
        viewModel.loadMoreData();
    }

    private View createEmptyView(BaseQuickAdapter adapter) {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        // Tapping the empty view shows the loading view and reloads the first page through
        // loadData.
        emptyView.findViewById(R.id.ll_no_data_root).setOnClickListener(view -> onEmptyViewClick(view));
        adapter.setEmptyView(emptyView);
        return emptyView;
    }

    private void onEmptyViewClick(View view) {
        showLoadingView(true);
        loadData();
    }

    //endregion

    //region ========================================数据处理=========================================================================

    /**
     * 设置刷新加载状态
     *
     * @param list    集合
     * @param hasMore 是否还有更多数据
     * @param <T>     数据泛型
     */
    public <T> void setData(List<T> list, boolean hasMore) {
        // A page-1 response replaces the list and resets loadedPage. Example: a refresh result
        // with hasMore true replaces the items, page becomes 2 and loadedPage goes from 1 to 2;
        // the next result appends, and both counters become 3.
        if (viewModel.page == 1) {//刷新加载
            viewModel.loadedPage = viewModel.page;//记录成功的加载请求
            adapter.setList(list);
            refreshHelper.finishRefresh();
        } else {
            adapter.addData(list);
        }
        // hasMore false marks the list as fully loaded through loadMoreEnd instead of merely
        // finishing this load.
        if (hasMore) {
            refreshHelper.finishLoadMore();
        } else {
            refreshHelper.loadMoreEnd();
        }
        viewModel.page += 1;
        viewModel.loadedPage += 1;
    }

    //endregion
}
