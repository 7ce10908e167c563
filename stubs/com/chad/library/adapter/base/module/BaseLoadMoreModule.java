// Stand-in for BaseRecyclerViewAdapterHelper 3.x com.chad.library.adapter.base.module.BaseLoadMoreModule (not served):
// the load-more row of a BaseQuickAdapter. When the row binds (the list reached its end) the listener is
// called; loadMoreComplete / loadMoreEnd / loadMoreFail switch the row to the next state.
package com.chad.library.adapter.base.module;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BaseLoadMoreModule {
    private final BaseQuickAdapter<?, ?> baseQuickAdapter;
    @Nullable
    private OnLoadMoreListener loadMoreListener;
    private boolean nextLoadEnable = true;
    @NonNull
    private LoadMoreStatus loadMoreStatus = LoadMoreStatus.Complete;
    private boolean isLoadEndMoreGone = false;
    @NonNull
    private BaseLoadMoreView loadMoreView = LoadMoreModuleConfig.getDefLoadMoreView();
    private boolean isEnableLoadMore = false;
    private boolean isAutoLoadMore = true;
    private boolean isEnableLoadMoreIfNotFullPage = true;
    private boolean isEnableLoadMoreEndClick = false;
    private int preLoadNumber = 1;

    public BaseLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        this.baseQuickAdapter = baseQuickAdapter;
    }

    public void setOnLoadMoreListener(@Nullable OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        setEnableLoadMore(true);
    }

    // ----- state -----

    @NonNull
    public LoadMoreStatus getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public boolean isLoading() {
        return loadMoreStatus == LoadMoreStatus.Loading;
    }

    public boolean isLoadEndMoreGone() {
        return isLoadEndMoreGone;
    }

    @NonNull
    public BaseLoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    public void setLoadMoreView(@NonNull BaseLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public boolean isEnableLoadMore() {
        return isEnableLoadMore;
    }

    /** Adds or removes the load-more row. */
    public void setEnableLoadMore(boolean value) {
        boolean had = hasLoadMoreView();
        isEnableLoadMore = value;
        boolean has = hasLoadMoreView();
        if (had && !has) {
            baseQuickAdapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else if (!had && has) {
            loadMoreStatus = LoadMoreStatus.Complete;
            baseQuickAdapter.notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public boolean isAutoLoadMore() {
        return isAutoLoadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        isAutoLoadMore = autoLoadMore;
    }

    public boolean isEnableLoadMoreIfNotFullPage() {
        return isEnableLoadMoreIfNotFullPage;
    }

    /** Same flag as isEnableLoadMoreIfNotFullPage (Kotlin callers use both property names). */
    public boolean getEnableLoadMoreIfNotFullPage() {
        return isEnableLoadMoreIfNotFullPage;
    }

    public void setEnableLoadMoreIfNotFullPage(boolean value) {
        isEnableLoadMoreIfNotFullPage = value;
    }

    public boolean isEnableLoadMoreEndClick() {
        return isEnableLoadMoreEndClick;
    }

    public void setEnableLoadMoreEndClick(boolean value) {
        isEnableLoadMoreEndClick = value;
    }

    public int getPreLoadNumber() {
        return preLoadNumber;
    }

    public void setPreLoadNumber(int value) {
        if (value > 1) preLoadNumber = value;
    }

    /** The row is shown when a listener is set, load-more is on, the list has data, and it was not ended with gone = true. */
    public boolean hasLoadMoreView() {
        if (loadMoreListener == null || !isEnableLoadMore) return false;
        if (loadMoreStatus == LoadMoreStatus.End && isLoadEndMoreGone) return false;
        return !baseQuickAdapter.getData().isEmpty();
    }

    /** Adapter position of the load-more row. */
    public int getLoadMoreViewPosition() {
        if (baseQuickAdapter.hasEmptyView()) return -1;
        return baseQuickAdapter.getHeaderLayoutCount() + baseQuickAdapter.getData().size()
                + baseQuickAdapter.getFooterLayoutCount();
    }

    // ----- called by the adapter -----

    /** Clicks on the row: retry after a failure, load on tap when not automatic, or after the end if enabled. */
    public void setupViewHolder(@NonNull BaseViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(v -> {
            if (loadMoreStatus == LoadMoreStatus.Fail) {
                loadMoreToLoading();
            } else if (loadMoreStatus == LoadMoreStatus.Complete) {
                loadMoreToLoading();
            } else if (isEnableLoadMoreEndClick && loadMoreStatus == LoadMoreStatus.End) {
                loadMoreToLoading();
            }
        });
    }

    /** Called for every bound position: asks for more when the end of the list is reached. */
    public void autoLoadMore(int position) {
        if (!isAutoLoadMore || !hasLoadMoreView()) return;
        if (position < baseQuickAdapter.getItemCount() - preLoadNumber) return;
        if (loadMoreStatus != LoadMoreStatus.Complete || !nextLoadEnable) return;
        loadMoreStatus = LoadMoreStatus.Loading;
        RecyclerView recyclerView = baseQuickAdapter.getRecyclerViewOrNull();
        if (recyclerView != null) {
            recyclerView.post(this::invokeLoadMoreListener);
        } else {
            invokeLoadMoreListener();
        }
    }

    private void invokeLoadMoreListener() {
        loadMoreStatus = LoadMoreStatus.Loading;
        if (loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    /** After new data is set: with isEnableLoadMoreIfNotFullPage off, a list that does not fill the screen does not load more. */
    public void checkDisableLoadMoreIfNotFullPage() {
        if (isEnableLoadMoreIfNotFullPage) return;
        nextLoadEnable = false;
        final RecyclerView recyclerView = baseQuickAdapter.getRecyclerViewOrNull();
        if (recyclerView == null) return;
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In this stub, any layout manager that is not a LinearLayoutManager turns loading back on
        // at once. GridLayoutManager counts as a LinearLayoutManager here. The library also posts
        // a 50 ms check for a StaggeredGridLayoutManager and turns loading on only when the last
        // item is not completely visible.
        if (!(manager instanceof LinearLayoutManager)) {
            nextLoadEnable = true;
            return;
        }
        recyclerView.postDelayed(() -> {
            LinearLayoutManager lm = (LinearLayoutManager) manager;
            if (isFullScreen(lm)) nextLoadEnable = true;
        }, 50);
    }

    private boolean isFullScreen(LinearLayoutManager lm) {
        return (lm.findLastCompletelyVisibleItemPosition() + 1) != baseQuickAdapter.getItemCount()
                || lm.findFirstCompletelyVisibleItemPosition() != 0;
    }

    /** Back to the start state (new data set). */
    public void reset() {
        nextLoadEnable = true;
        isLoadEndMoreGone = false;
        loadMoreStatus = LoadMoreStatus.Complete;
    }

    // ----- called by the list's owner -----

    /** Show the loading state and call the listener (as a tap on the row would). */
    public void loadMoreToLoading() {
        if (loadMoreStatus == LoadMoreStatus.Loading) return;
        loadMoreStatus = LoadMoreStatus.Loading;
        baseQuickAdapter.notifyItemChanged(getLoadMoreViewPosition());
        invokeLoadMoreListener();
    }

    /** This page loaded; more may follow. */
    public void loadMoreComplete() {
        if (!hasLoadMoreView()) return;
        loadMoreStatus = LoadMoreStatus.Complete;
        baseQuickAdapter.notifyItemChanged(getLoadMoreViewPosition());
        checkDisableLoadMoreIfNotFullPage();
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more data: the row shows the end view, or is removed when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (!hasLoadMoreView()) return;
        isLoadEndMoreGone = gone;
        loadMoreStatus = LoadMoreStatus.End;
        if (gone) {
            baseQuickAdapter.notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            baseQuickAdapter.notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreFail() {
        if (!hasLoadMoreView()) return;
        loadMoreStatus = LoadMoreStatus.Fail;
        baseQuickAdapter.notifyItemChanged(getLoadMoreViewPosition());
    }
}
