/*
 * Gives every fragment one lifecycle skeleton: a FrameLayout root that holds the content plus at
 * most one loading overlay and one error or empty overlay, a fixed order of optional hooks run
 * from onViewCreated, and one data load per view. Three private flags tie the phases together.
 * dataLoaded makes loadData run once per view, either at once or on first visibility.
 * firstVisibleDone gates the first-visible hooks. eventBusRegistered pairs registration in
 * onViewCreated with release in onDestroyView. Resume/pause and hide/show both funnel into
 * dispatchVisibility, so the visibility hooks get a single sequence of true/false values.
 */
package com.zaltavia.frame.common.mvvm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.common.R;
import com.zaltavia.view.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments. The view is the layout {@link #getLayoutId()} (see
 * {@link #createContentView}) inside a FrameLayout that also holds the loading/error views.
 * In onViewCreated (so kotlinx synthetic views resolve): ARouter injection, EventBus
 * registration when the class has @Subscribe methods, then the hooks, each name called once:
 * <ol>
 * <li>views: {@link #initView(View)} (calls initAdapterAndHeader, initView(), initViews, onInitView, initStatusBar, setupStatusBar,
 * initRecyclerView, initRecyclerViews, setupRecyclerView, initDbLoading, initTabs, initPager,
 * initPlayer, initBanner, initAdAndBanner, bindDateInfo, bindWithdrawButton, refreshPublishButton, updatePublishVisibility)</li>
 * <li>listeners: initListener, initListeners, bindClickListeners, bindListeners, setListeners, initClickListeners, setListener</li>
 * <li>{@link #initData()} (calls onInitData) and the observers (BaseMvvmFragment)</li>
 * <li>loading: loadData at once, or on first visibility when lazy (isLazyLoadEnabled / isLazyLoad / shouldLazyLoad /
 * shouldLoadOnVisible); on first visibility also onFirstVisible, onLazyLoad, lazyLoad, onLazyInit</li>
 * </ol>
 * Visibility (resume/pause and hidden changes) goes to onVisibilityChanged, onVisibleChanged, onVisible(Boolean),
 * onVisible(), onFragmentVisibilityChanged, onFragmentVisible, setUserVisible; pause also to onFragmentPause.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Both are set in onAttach; mActivity stays null when the attached context is not an Activity,
     * so code using it must check for null.
     */
    protected Context mContext;
    protected Activity mActivity;
    /**
     * Once onCreateView has run, this is the same object as mViewContainer, that is the wrapper
     * and not the inflated layout.
     */
    protected View rootView;
    /**
     * Parent of the content and of the overlays; while it is null, toggleOverlay adds nothing.
     */
    protected FrameLayout mViewContainer;
    /** True until the fragment was visible once and paused (so onResume overrides can skip a reload the first time). */
    protected boolean isFirstLoad = true;
    /**
     * Guards the first-visible hooks; it is cleared in onDestroyView so a recreated view fires
     * them again.
     */
    private boolean firstVisibleDone;
    /** A loading indicator subclasses may create and show (property loadingDialog; dismissed in onDestroyView). */
    private com.zaltavia.view.dialog.LoadingDialogFragment mLoadingDialog;
    /**
     * Set only after registerEventBus has registered this object, so onDestroyView unregisters
     * only that registration.
     */
    private boolean eventBusRegistered;
    /**
     * True once loadData has been called for the current view, by either the eager path or the
     * first visibility; it stops the other path from loading a second time.
     */
    private boolean dataLoaded;
    /**
     * The overlays currently attached to mViewContainer, or null. errorView is shared by the
     * error, network-error and no-data overlays, so showing one replaces another, and hiding any
     * of them removes whichever is attached.
     */
    private View initLoadView;
    private View errorView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The FrameLayout lets overlays go on top of the content later without touching the
        // subclass layout; the content is added first, so later children draw above it.
        mViewContainer = new FrameLayout(inflater.getContext());
        View content = createContentView(inflater, mViewContainer);
        // A layout id of 0 leaves the container empty.
        if (content != null) {
            mViewContainer.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        rootView = mViewContainer;
        return mViewContainer;
    }

    /** Inflates the layout; BaseMvvmFragment binds it instead. */
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        int layoutId = resolveLayoutId();
        // Inflated with the parent only for its layout params and not attached; onCreateView adds
        // it itself.
        return layoutId == 0 ? null : inflater.inflate(layoutId, parent, false);
    }

    protected int resolveLayoutId() {
        // The first non-zero hook wins: if getLayoutId returns 0 and onBindLayout returns a
        // layout, getLayoutResId is never called. A 0 from all four means no content.
        int id = getLayoutId();
        if (id == 0) id = onBindLayout();
        if (id == 0) id = getLayoutResId();
        if (id == 0) id = getLayoutId2();
        return id;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any Throwable from injection is swallowed, so injection never stops view creation.
        try {
            ARouter.getInstance().inject(this);
        } catch (Throwable ignored) {
        }
        // Runs before EventBus registration and before every hook, so what it creates (the view
        // model in BaseMvvmFragment) already exists when the view and listener hooks run.
        onContentReady();
        registerEventBus();
        // Views come before listeners and listeners before data, so the listener hooks can reach
        // views that the view hooks set up.
        initView(view);
        initListener();
        initListeners();
        bindClickListeners();
        bindListeners();
        setListeners();
        initClickListeners();
        setListener();
        initData();
        // Eager path: dataLoaded is set before the call, so dispatchFirstVisible on the first
        // onResume skips loadData. When loading is lazy, the flag stays false and the first
        // visibility does the load.
        if (!isLazy()) {
            dataLoaded = true;
            loadData();
        }
    }

    /** Between the view and the hooks; BaseMvvmFragment creates the view model here. */
    protected void onContentReady() {
    }

    private boolean isLazy() {
        // Any one of the four switches makes the load lazy.
        return isLazyLoadEnabled() || isLazyLoad() || shouldLazyLoad() || shouldLoadOnVisible();
    }

    //region visibility
    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a transaction is resumed but not visible; its first visibility then
        // comes from onHiddenChanged(false).
        if (isHidden()) {
            return;
        }
        // The first-visible hooks, and the lazy load, run before visible=true is dispatched.
        dispatchFirstVisible();
        dispatchVisibility(true);
    }

    private void dispatchFirstVisible() {
        // Runs at most once per view, because firstVisibleDone is reset only in onDestroyView.
        if (!firstVisibleDone) {
            firstVisibleDone = true;
            onFirstVisible();
            onLazyLoad();
            lazyLoad();
            onLazyInit();
            // Only the lazy path gets here with dataLoaded false. For example, with isLazyLoad
            // true, onViewCreated skipped loading, so the load happens now, after onLazyInit.
            if (!dataLoaded) {
                dataLoaded = true;
                loadData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment already reported false when it was hidden, so no second false is sent.
        if (!isHidden()) {
            dispatchVisibility(false);
        }
        if (firstVisibleDone) {
            // true through the whole first visible period, false from the next one on
            isFirstLoad = false;
        }
        // Called on every pause, whether hidden or not.
        onFragmentPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The boxed overload runs on every hide or show, even when the fragment is not resumed,
        // and before any visibility dispatch.
        onHiddenChanged(Boolean.valueOf(hidden));
        // When not resumed, nothing is sent now because onResume will dispatch later. On a resumed
        // fragment, show() fires first-visible (once) and then visible=true, while hide() fires
        // visible=false.
        if (isResumed()) {
            if (!hidden) {
                dispatchFirstVisible();
            }
            dispatchVisibility(!hidden);
        }
    }

    /** Boxed form some subclasses override; the platform callback forwards here. */
    public void onHiddenChanged(Boolean hidden) {
    }

    private void dispatchVisibility(boolean visible) {
        // Boxed once, so every Boolean hook receives the same value.
        Boolean v = visible;
        onVisibilityChanged(v);
        onVisibleChanged(v);
        onVisible(v);
        // The no-argument onVisible runs only when the fragment becomes visible.
        if (visible) {
            onVisible();
        }
        onFragmentVisibilityChanged(v);
        onFragmentVisible(v);
        setUserVisible(v);
    }
    //endregion

    //region EventBus
    private void registerEventBus() {
        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception.
        if ((isUseEventBus() || BaseActivity.hasSubscriberMethods(this, BaseFragment.class))
                && !EventBus.getDefault().isRegistered(this)) {
            // A failing register, for example for a class without subscriber methods, is swallowed
            // and leaves eventBusRegistered false.
            try {
                EventBus.getDefault().register(this);
                eventBusRegistered = true;
            } catch (RuntimeException ignored) {
            }
        }
    }
    //endregion

    @Override
    public void onDestroyView() {
        // Released here rather than in onDestroy to mirror registration in onViewCreated: a view
        // recreated from the back stack registers again.
        if (eventBusRegistered && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        // Only the indicator held in mLoadingDialog is dismissed; the static LoadingDialog used by
        // showLoadingDialog is not touched here.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
        }
        releaseData();
        onDestroyView2();
        // a recreated view loads again
        dataLoaded = false;
        // Also lets onFirstVisible and the lazy hooks fire again for the new view; isFirstLoad is
        // not reset and stays false.
        firstVisibleDone = false;
        super.onDestroyView();
    }

    //region loading and error states
    public com.zaltavia.view.dialog.LoadingDialogFragment getLoadingDialog() {
        return mLoadingDialog;
    }

    public void setLoadingDialog(com.zaltavia.view.dialog.LoadingDialogFragment dialog) {
        mLoadingDialog = dialog;
    }

    public void showLoadingView(boolean show) {
        // Shows the in-page loading overlay, not the dialog.
        showInitLoadView(show);
    }

    public void showLoadingDialog(boolean show) {
        if (show) {
            // Uses the static LoadingDialog, which is separate from mLoadingDialog; cancel needs
            // no context.
            LoadingDialog.show(getContext());
        } else {
            LoadingDialog.cancel();
        }
    }

    public void showInitLoadView(boolean show) {
        // A non-zero getLoadingLayoutId replaces the default loading layout.
        initLoadView = toggleOverlay(initLoadView, show, getLoadingLayoutId() != 0 ? getLoadingLayoutId() : R.layout.view_init_loading);
        // On hide, reports whether an error or empty overlay is still attached; for example, after
        // showNoDataView(true) this passes true.
        if (!show) onStateError(errorView != null);
    }

    public void showErrorView(boolean show) {
        errorView = toggleOverlay(errorView, show, R.layout.view_load_error);
        onStateError(show);
        // onLoadError runs only on show; hiding calls onStateError(false) and nothing else.
        if (show) onLoadError();
    }

    public void showNetworkErrorView(boolean show) {
        errorView = toggleOverlay(errorView, show, R.layout.view_network_error);
        onStateError(show);
        if (show) onLoadError();
    }

    public void showNoDataView(boolean show) {
        // Shares errorView with the error overlays, but unlike them calls neither onStateError nor
        // onLoadError.
        errorView = toggleOverlay(errorView, show, getEmptyLayoutId() != 0 ? getEmptyLayoutId() : R.layout.view_no_data);
    }

    private View toggleOverlay(View current, boolean show, int layoutId) {
        // The current overlay is always detached first, so showing twice replaces the overlay
        // rather than stacking a second one.
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        // Hiding, or having no container yet, returns null so the caller clears its field.
        if (!show || mViewContainer == null) {
            return null;
        }
        View v = LayoutInflater.from(mViewContainer.getContext()).inflate(layoutId, mViewContainer, false);
        // Every overlay, including the loading and empty ones, sends a click to onRetryClick.
        v.setOnClickListener(view -> onRetryClick());
        // Added last, so it covers the content and any earlier overlay.
        mViewContainer.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return v;
    }

    /** A click on the error view: hides it and loads again. */
    protected void onRetryClick() {
        // The error overlay is swapped for the loading overlay, then loadData is called directly
        // without checking dataLoaded.
        showErrorView(false);
        showInitLoadView(true);
        loadData();
    }
    //endregion

    //region layout hooks (first non-zero wins)
    public int getLayoutId() {
        return 0;
    }

    public int onBindLayout() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public int getLayoutId2() {
        return 0;
    }

    public int getLoadingLayoutId() {
        return 0;
    }

    public int getEmptyLayoutId() {
        return 0;
    }

    public int getExtraLayoutId() {
        return 0;
    }

    public int getHeaderLayoutId() {
        return 0;
    }

    public int getTitleLayoutId() {
        return 0;
    }

    public int getToolbarLayoutId() {
        return 0;
    }

    public int getToolbarId() {
        return 0;
    }

    public int getTitleRes() {
        return 0;
    }

    public int getTitleResId() {
        return 0;
    }

    public int getToolbarTitleId() {
        return 0;
    }

    public int getMenuResId() {
        return 0;
    }

    public String getToolbarTitle() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public int getTitleBarHeight() {
        return 0;
    }

    public int getTitleHeight() {
        return 0;
    }

    public int getHeaderHeight() {
        return 0;
    }

    public int getTopOffset() {
        return 0;
    }

    public int getBarHeight() {
        return 0;
    }

    public int getStatusViewId() {
        return 0;
    }

    public int getStatusBarHeight() {
        return 0;
    }

    public int getStatusMode() {
        return 0;
    }

    public int getPageType() {
        return 0;
    }

    public int getPageOffset() {
        return 0;
    }

    public int getPreferredPadding() {
        return 0;
    }

    public int getDefaultPage() {
        return 0;
    }

    public int getStartPage() {
        return 1;
    }

    public int getFirstPage() {
        return 1;
    }

    public int getFirstPageIndex() {
        return 1;
    }

    public int getInitialPage() {
        return 1;
    }
    //endregion

    //region switches
    public boolean enableToolbar() {
        return false;
    }

    public boolean isCacheEnabled() {
        return false;
    }

    public boolean isImmersiveEnabled() {
        return false;
    }

    public boolean isLazyLoadEnabled() {
        return false;
    }

    public boolean isLazyLoad() {
        return false;
    }

    public boolean shouldLazyLoad() {
        return false;
    }

    public boolean shouldLoadOnVisible() {
        return false;
    }

    public boolean isUseEventBus() {
        return false;
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public boolean isAutoRefresh() {
        return false;
    }
    //endregion

    //region view hooks
    /** Calls the no-argument view hooks; Java subclasses override this one. */
    public void initView(View rootView) {
        // first: the adapter's header views, which the other view hooks look up
        initAdapterAndHeader(rootView);
        initView();
        initViews();
        onInitView();
        initStatusBar();
        setupStatusBar();
        initRecyclerView();
        initRecyclerViews();
        setupRecyclerView();
        initDbLoading();
        initTabs();
        initPager();
        initPlayer();
        initBanner();
        initAdAndBanner();
        bindDateInfo();
        bindWithdrawButton();
        refreshPublishButton();
        updatePublishVisibility();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void onInitView() {
    }

    protected void initStatusBar() {
    }

    protected void setupStatusBar() {
    }

    protected void initRecyclerView() {
    }

    protected void initRecyclerViews() {
    }

    protected void setupRecyclerView() {
    }

    protected void initAdapterAndHeader(View view) {
    }

    protected void initDbLoading() {
    }

    protected void initTabs() {
    }

    protected void initPager() {
    }

    protected void initPlayer() {
    }

    protected void initBanner() {
    }

    protected void initAdAndBanner() {
    }

    protected void bindDateInfo() {
    }

    protected void bindWithdrawButton() {
    }

    protected void refreshPublishButton() {
    }

    protected void updatePublishVisibility() {
    }
    //endregion

    //region listener hooks
    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindClickListeners() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void initClickListeners() {
    }

    protected void setListener() {
    }
    //endregion

    //region data hooks
    protected void initData() {
        // A subclass that overrides initData without calling super skips onInitData.
        onInitData();
    }

    protected void onInitData() {
    }

    /** Loads the page's data (at once, or on first visibility when lazy); also on retry. */
    protected void loadData() {
    }

    protected void refreshData() {
    }

    protected void refreshAlmanac() {
    }

    protected void retry() {
        // Like reloadData, this goes straight to loadData and changes no overlay.
        loadData();
    }

    protected void reloadData() {
        loadData();
    }

    protected void onLoadError() {
    }

    /** The page's state settled: the error view shown (true) or hidden (false), or the loading done (on an error or empty view: true, on the content: false). */
    protected void onStateError(boolean isStateError) {
    }

    protected void releaseData() {
    }

    protected void onDestroyView2() {
    }
    //endregion

    //region visibility hooks
    protected void onFirstVisible() {
    }

    protected void onLazyLoad() {
    }

    protected void lazyLoad() {
    }

    protected void onLazyInit() {
    }

    protected void onVisibilityChanged(Boolean visible) {
    }

    protected void onVisibleChanged(Boolean visible) {
    }

    protected void onVisible(Boolean visible) {
    }

    protected void onVisible() {
    }

    protected void onFragmentVisibilityChanged(Boolean visible) {
    }

    protected void onFragmentVisible(Boolean visible) {
    }

    protected void setUserVisible(Boolean visible) {
    }

    protected void onFragmentPause() {
    }
    //endregion
}
