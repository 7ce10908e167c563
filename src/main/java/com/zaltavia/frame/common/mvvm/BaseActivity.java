/*
 * Runs one fixed startup and teardown for every activity. onCreate joins ActivityStack, fills
 * routed fields, sets the window, layout and title, registers with EventBus and then calls the
 * hook groups. onDestroy closes the loading dialog, runs the release hooks, unregisters and leaves
 * the stack. Nearly every other method is a default returning 0, null or false, which a subclass
 * overrides to change behaviour. The loading overlay has its own field, while the three error-type
 * overlays share one.
 */
package com.zaltavia.frame.common.mvvm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.common.R;
import com.zaltavia.frame.common.activity.ActivityStack;
import com.zaltavia.view.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's activities. onCreate: ARouter injection of the @Autowired fields, the layout
 * ({@link #getLayoutId()}), EventBus registration when the class has @Subscribe methods (or
 * {@link #isEventBusEnabled()}), then the hooks: views, listeners, observers, data.
 * Subclasses override one name of each hook (the names differ between modules); every name is
 * declared here as an open no-op, and the base calls them all once, in this order:
 * <ol>
 * <li>views: initView, initViews, onInitView, setupViews, initWebView, initRecycler, initRecyclerView, initFragment, initTransaction, showPictureFragment</li>
 * <li>listeners: initListener, initListeners, bindListeners, setListeners, setupListeners, bindClickListeners, initEvent, initClickListeners</li>
 * <li>observers: observeViewModel, observeData, initObservers, initObserver, initViewObservable (BaseMvvmActivity)</li>
 * <li>data: initData, then loadData</li>
 * <li>onAfterCreate</li>
 * </ol>
 * Loading/error states: {@link #showLoading()}/{@link #hideLoading()} (a LoadingDialog),
 * {@link #showInitLoadView(boolean)}, {@link #showErrorView(boolean)},
 * {@link #showNetworkErrorView(boolean)} (views laid over the content; a click retries with loadData).
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * The bundle passed to onCreate, kept for later hooks; it is null on a fresh start.
     */
    protected Bundle savedInstanceState;
    protected View toolbar;
    /**
     * True only when registerEventBus did the registering; onDestroy unregisters only in that case
     * and leaves registrations made by other code alone.
     */
    private boolean eventBusRegistered;
    private View initLoadView;
    /**
     * Shared by three overlays. For example, showErrorView(true) followed by showNoDataView(true)
     * removes the error view before adding the no-data view, and showNetworkErrorView(false)
     * removes whichever of the three is showing.
     */
    private View errorView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android throws SuperNotCalledException when an activity's onCreate skips this call.
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        mContext = this;
        ActivityStack.getInstance().addActivity(this);
        // Injection comes before initContentView, so getLayoutId and every hook can already read
        // the routed fields.
        injectRoute();
        // isFullScreen is asked only here, so changing its answer later has no effect on this
        // window.
        if (isFullScreen()) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initContentView();
        applyTitle();
        registerEventBus();
        onContentReady();
        callViewHooks();
        callListenerHooks();
        callObserverHooks();
        // initData runs only here, while afterInitData runs again on every retry, so one-time
        // setup belongs in initData.
        initData();
        afterInitData();
        onAfterCreate();
    }

    /** ARouter: fills the @Autowired fields (does nothing when ARouter is not initialised). */
    protected void injectRoute() {
        // Any Throwable is swallowed, so an injection failure leaves the @Autowired fields at
        // their defaults instead of ending onCreate.
        try {
            ARouter.getInstance().inject(this);
        } catch (Throwable ignored) {
        }
    }

    /** Sets the layout; BaseMvvmActivity binds it instead. */
    protected void initContentView() {
        int layoutId = getLayoutId();
        // Zero means neither onBindLayout nor bindLayout gave a layout, and no content view is
        // set.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /** Between the layout and the hooks; BaseMvvmActivity creates the view model here. */
    protected void onContentReady() {
    }

    /**
     * Takes the first non-empty string from the four getters, then tries getTitleResId, and leaves
     * the title alone when all give nothing. For example, getTitleText returning "" and
     * getPageTitle returning "Settings" sets "Settings".
     */
    private void applyTitle() {
        String title = null;
        for (String t : new String[]{getTitleText(), getPageTitle(), getToolbarTitle(), getTitleStr()}) {
            if (!TextUtils.isEmpty(t)) {
                title = t;
                break;
            }
        }
        if (title == null) {
            int res = getTitleResId();
            // 0 means no resource here; getString(0) would throw Resources.NotFoundException.
            if (res != 0) {
                title = getString(res);
            }
        }
        if (title != null) {
            setTitle(title);
        }
    }

    /**
     * Every view hook runs, not only the first one overridden, so a subclass that overrides two of
     * them gets both, in this order.
     */
    protected void callViewHooks() {
        initView();
        initViews();
        onInitView();
        setupViews();
        initWebView();
        initRecycler();
        initRecyclerView();
        initFragment();
        initTransaction();
        showPictureFragment();
    }

    protected void callListenerHooks() {
        initListener();
        initListeners();
        bindListeners();
        setListeners();
        setupListeners();
        bindClickListeners();
        initEvent();
        initClickListeners();
    }

    /**
     * Empty here; it runs after the listener hooks and before initData, for subclasses that attach
     * their observers.
     */
    protected void callObserverHooks() {
    }

    /** This activity as a Context (for callers that name it context). */
    public Context getContext() {
        return this;
    }

    //region EventBus
    private void registerEventBus() {
        // Tries to register when either switch asks for it or reflection finds @Subscribe methods.
        // It skips an object already registered, because EventBus throws when the same subscriber
        // registers twice.
        if ((isEventBusEnabled() || isEventBusRegistered() || hasSubscriberMethods(this, BaseActivity.class))
                && !EventBus.getDefault().isRegistered(this)) {
            // A failed register leaves eventBusRegistered false, so onDestroy makes no unregister
            // call.
            try {
                EventBus.getDefault().register(this);
                eventBusRegistered = true;
            } catch (RuntimeException ignored) {
                // no @Subscribe method after all
            }
        }
    }

    /** True when the object's class (below stop) declares an EventBus @Subscribe method. */
    static boolean hasSubscriberMethods(Object o, Class<?> stop) {
        // Walks from the runtime class up through its superclasses and stops before stop or
        // Object, so methods declared on BaseActivity or higher are not counted. For example, Main
        // extends Base extends BaseActivity checks Main, then Base.
        for (Class<?> c = o.getClass(); c != null && c != stop && c != Object.class; c = c.getSuperclass()) {
            try {
                for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) {
                        return true;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }
    //endregion

    //region loading and error states
    public void showLoading() {
        LoadingDialog.show(this);
    }

    public void hideLoading() {
        LoadingDialog.cancel();
    }

    public void showLoadingDialog(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    public void showInitLoadView(boolean show) {
        initLoadView = toggleOverlay(initLoadView, show, getLoadingLayoutId() != 0 ? getLoadingLayoutId() : R.layout.view_init_loading);
    }

    public void showErrorView(boolean show) {
        errorView = toggleOverlay(errorView, show, R.layout.view_load_error);
    }

    public void showNetworkErrorView(boolean show) {
        errorView = toggleOverlay(errorView, show, R.layout.view_network_error);
    }

    public void showNoDataView(boolean show) {
        // A non-zero getEmptyLayoutId replaces the default view_no_data layout.
        errorView = toggleOverlay(errorView, show, getEmptyLayoutId() != 0 ? getEmptyLayoutId() : R.layout.view_no_data);
    }

    /**
     * Removes current from its parent first and inflates a fresh view only when show is true, so
     * showing twice replaces the overlay instead of stacking two. It returns null when hiding or
     * when no content frame exists.
     */
    private View toggleOverlay(View current, boolean show, int layoutId) {
        FrameLayout content = findViewById(android.R.id.content);
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        if (!show || content == null) {
            return null;
        }
        // Inflated against content so its layout attributes resolve, but not attached; the
        // MATCH_PARENT params below make it cover the whole frame.
        View v = LayoutInflater.from(this).inflate(layoutId, content, false);
        // The whole overlay is one click target, and every kind, the loading overlay included,
        // calls onRetry.
        v.setOnClickListener(view -> onRetry());
        content.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return v;
    }

    /** A click on the error view: hides it and loads again. */
    protected void onRetry() {
        showErrorView(false);
        // Nothing in this class removes the loading overlay afterwards; that is left to the code
        // that finishes reloading.
        showInitLoadView(true);
        afterInitData();
    }

    /** After initData (and on retry): BaseMvvmActivity calls loadData here. */
    protected void afterInitData() {
    }
    //endregion

    @Override
    protected void onDestroy() {
        // The dialog is closed first, so none stays open after this activity goes.
        hideLoading();
        // The release hooks run while the activity is still registered with EventBus and still on
        // ActivityStack.
        release();
        onReleaseResources();
        if (eventBusRegistered && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    //region layout hooks (first non-zero wins)
    public int getLayoutId() {
        // onBindLayout wins when non-zero, otherwise bindLayout is used. For example, 0 and
        // R.layout.x give R.layout.x, while 0 and 0 give 0, which initContentView skips.
        int id = onBindLayout();
        return id != 0 ? id : bindLayout();
    }

    public int onBindLayout() {
        return 0;
    }

    public int bindLayout() {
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

    public boolean hasExtraLayout() {
        return false;
    }

    public int getToolbarLayoutId() {
        return 0;
    }

    public int getToolbarLayout() {
        return 0;
    }

    public int getMenuResId() {
        return 0;
    }

    public int getMenuStr() {
        return 0;
    }

    public int getTitleResId() {
        return 0;
    }

    public int getTitleBarHeight() {
        return 0;
    }

    public int getTitleBarColor() {
        return 0;
    }

    public int activityCategory() {
        return 0;
    }

    public int getStatusBarColor() {
        return 0;
    }
    //endregion

    //region title hooks
    public String getTitleText() {
        return null;
    }

    public String getPageTitle() {
        return null;
    }

    public String getToolbarTitle() {
        return null;
    }

    public String getTitleStr() {
        return null;
    }

    public String getAuthorName() {
        return null;
    }

    public String getAuthor2() {
        return null;
    }

    public String getSummary() {
        return null;
    }
    //endregion

    //region switches
    public boolean isTitleBarVisible() {
        return false;
    }

    public boolean isTitleBarEnabled() {
        return false;
    }

    public boolean isShowTitleBar() {
        return false;
    }

    public boolean enableTitleBar() {
        return false;
    }

    public boolean enableToolbar() {
        return false;
    }

    public boolean isToolbarEnabled() {
        return false;
    }

    public boolean useToolbar() {
        return false;
    }

    public boolean usesToolbar() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Follows isSwipeBackEnabled unless overridden itself, so overriding swipe-back changes both
     * answers.
     */
    public boolean isSwipeEnabled() {
        return isSwipeBackEnabled();
    }

    public boolean isBackEnabled() {
        return true;
    }

    public boolean isLoginRequired() {
        return false;
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isImmersiveMode() {
        return false;
    }

    public boolean isImmersive() {
        return false;
    }

    public boolean isTranslucent() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isEventBusEnabled() {
        return false;
    }

    public boolean isEventBusRegistered() {
        return false;
    }

    public boolean isLoadingEnabled() {
        return false;
    }

    public boolean isLazyLoad() {
        return false;
    }

    public boolean isLazyLoadEnabled() {
        return false;
    }
    //endregion

    //region lifecycle hooks (no-ops)
    protected void initView() {
    }

    protected void initViews() {
    }

    protected void onInitView() {
    }

    protected void setupViews() {
    }

    protected void initWebView() {
    }

    protected void initRecycler() {
    }

    protected void initRecyclerView() {
    }

    protected void initFragment() {
    }

    protected void initTransaction() {
    }

    protected void showPictureFragment() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void setupListeners() {
    }

    protected void bindClickListeners() {
    }

    protected void initEvent() {
    }

    protected void initClickListeners() {
    }

    protected void initData() {
    }

    public void refreshPage() {
    }

    protected void onAfterCreate() {
    }

    /**
     * Called from onDestroy just before onReleaseResources.
     */
    protected void release() {
    }

    protected void onReleaseResources() {
    }

    /** Click handler some layouts name in android:onClick. */
    public void onClick2(View view) {
    }

    /** Click listener for views registered with setOnClickListener(this). */
    @Override
    public void onClick(View v) {
    }

    //endregion
}
