/*
 * Holds the paging counter, the on/off switches and the refresh-state events of a list screen's
 * view model. refreshData resets the counter to the first page and runs the refresh hooks, and
 * loadMoreData runs the load-more hooks for whatever page the counter holds. Subclasses fill the
 * empty hooks with their requests and, when a request ends, call one of the post methods for the
 * screen to observe. Each capability is on only when every one of its overridable switches returns
 * true.
 */
package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zaltavia.frame.common.event.SingleLiveEvent;

/**
 * View model of a refreshable, paged list. {@link #page} is the page to request next (1 = first);
 * BaseMvvmRefreshFragment.setData advances it after each page arrives. The refresh state is posted
 * through {@link #getRefreshEvents()} and drives the fragment's RefreshHelper.
 *
 * @param <T> the list's data type
 * @param <M> the model
 */
public class BaseRefreshViewModel<T, M> extends BaseViewModel<M> {
    /**
     * Numbering starts at 1, so a refresh requests page 1 and the second page is 2.
     */
    public static final int FIRST_PAGE = 1;

    /** Page to request next. */
    public int page = FIRST_PAGE;
    /** Last page that loaded successfully. */
    public int loadedPage = FIRST_PAGE;

    /**
     * Created on first use by getRefreshEvents, so a view model that never pages allocates none of
     * the events.
     */
    private RefreshEvents refreshEvents;

    public BaseRefreshViewModel(@NonNull Application application) {
        super(application);
    }

    public BaseRefreshViewModel(@NonNull Application application, M model) {
        super(application, model);
    }

    /** Same counter as {@link #page}. */
    public int getPageNum() {
        return page;
    }

    public void setPageNum(int pageNum) {
        page = pageNum;
    }

    public int getPages() {
        return page;
    }

    public void setPages(int pages) {
        page = pages;
    }

    public int getFirstPage() {
        // After refreshData, getPageNum() equals getFirstPage(), which is how a caller can tell
        // that the next result is the first page.
        return FIRST_PAGE;
    }

    public RefreshEvents getRefreshEvents() {
        if (refreshEvents == null) {
            refreshEvents = new RefreshEvents();
        }
        return refreshEvents;
    }

    //region switches (all must agree)
    public boolean isEnableRefresh() {
        // Refresh needs three switches, while load-more and the two auto switches need two each;
        // overriding any one of them to false turns its capability off. For example,
        // isRefreshable() returning false disables refresh even when the other two return true.
        return enableRefresh() && isRefreshEnabled() && isRefreshable();
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore() && isLoadMoreEnabled();
    }

    public boolean isEnableAutoRefresh() {
        return enableAutoRefresh() && isAutoRefresh();
    }

    public boolean isEnableAutoLoadMore() {
        return enableAutoLoadMore() && isAutoLoad();
    }

    protected boolean enableRefresh() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isRefreshable() {
        return true;
    }

    protected boolean enableLoadMore() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean enableAutoRefresh() {
        return true;
    }

    protected boolean isAutoRefresh() {
        return true;
    }

    protected boolean enableAutoLoadMore() {
        return true;
    }

    protected boolean isAutoLoad() {
        return true;
    }
    //endregion

    //region loading
    /** Loads the first page: resets {@link #page} and calls {@link #onRefresh()}. */
    public void refreshData() {
        // The reset comes before onRefresh so the hook's request reads page 1; without it, a
        // refresh after paging to page 4 would fetch page 4 again.
        page = FIRST_PAGE;
        onRefresh();
        shuffleItems();
        // loadZqlSearch runs last on both refresh and load-more, after page has been set and the
        // main hooks have run.
        loadZqlSearch();
    }

    /** Refresh of a list kept in memory (module_joke: a new shuffled page of its bundled jokes). */
    protected void shuffleItems() {
    }

    /** Loads page {@link #page}: calls {@link #loadMore()}. */
    public void loadMoreData() {
        // page is not changed here; the screen advances it after each page arrives, so a call made
        // before that happens requests the same page again.
        loadMore();
    }

    /**
     * A subclass that overrides loadMore instead of onLoadMore replaces both the onLoadMore call
     * and the loadZqlSearch call.
     */
    protected void loadMore() {
        onLoadMore();
        loadZqlSearch();
    }

    protected void onRefresh() {
    }

    protected void onLoadMore() {
    }

    /** Page request of the crowd-task search list (findyr); called on refresh and load-more. */
    protected void loadZqlSearch() {
    }

    /** Initial load; defaults to a refresh. */
    public void loadData() {
        // Subclasses can override this to start with something other than a first-page refresh.
        refreshData();
    }
    //endregion

    //region refresh state
    public void postAutoRefresh() {
        // The events carry no payload; observers react to the firing alone.
        getRefreshEvents().getAutoRefreshEvent().postValue(null);
    }

    public void postStopRefresh() {
        getRefreshEvents().getStopRefreshEvent().postValue(null);
    }

    public void postStopLoadMore() {
        getRefreshEvents().getStopLoadMoreEvent().postValue(null);
    }

    public void postLoadMoreFail() {
        getRefreshEvents().getLoadMoreFailEvent().postValue(null);
    }

    public void postLoadMoreEnd() {
        getRefreshEvents().getLoadMoreEndEvent().postValue(null);
    }

    /**
     * stopRefresh, stopLoadMore and endLoadMore are plain aliases of the post methods; a failed
     * page load has only its post form.
     */
    public void stopRefresh() {
        postStopRefresh();
    }

    public void stopLoadMore() {
        postStopLoadMore();
    }

    public void endLoadMore() {
        postLoadMoreEnd();
    }
    //endregion

    /** The refresh state events. */
    public static final class RefreshEvents {
        /**
         * The fields are final, so an observer attached once to an event keeps receiving it for
         * the life of the view model.
         */
        private final SingleLiveEvent<Void> autoRefreshEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> stopRefreshEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> stopLoadMoreEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> loadMoreFailEvent = new SingleLiveEvent<>();
        private final SingleLiveEvent<Void> loadMoreEndEvent = new SingleLiveEvent<>();

        public SingleLiveEvent<Void> getAutoRefreshEvent() {
            return autoRefreshEvent;
        }

        public SingleLiveEvent<Void> getStopRefreshEvent() {
            return stopRefreshEvent;
        }

        public SingleLiveEvent<Void> getStopLoadMoreEvent() {
            return stopLoadMoreEvent;
        }

        public SingleLiveEvent<Void> getLoadMoreFailEvent() {
            return loadMoreFailEvent;
        }

        public SingleLiveEvent<Void> getLoadMoreEndEvent() {
            return loadMoreEndEvent;
        }
    }
}
