/*
 * Wraps every subclass layout in a shared root layout with a toolbar. Each lifecycle, result and
 * permission callback is forwarded to a ListenerHub, so registered event listeners receive it.
 * onCreate applies the root layout, status bar and theme, puts the activity on ActivityStack,
 * builds the toolbar and inflates the subclass layout. It then calls onInitView, initListener and
 * initData in that order. Main lifecycle stages are also reported to ActivityStack so it can track
 * each activity from creation to destruction.
 */
package com.yj.zbsdk.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.yj.zbsdk.core.R;
import com.yj.zbsdk.event.EventListener;
import com.yj.zbsdk.event.EventRegistry;
import com.yj.zbsdk.event.EventType;
import com.yj.zbsdk.event.impl.ListenerHub;
import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.manager.ThemeStyleManager;
import com.yj.zbsdk.util.ActivityStack;
import com.yj.zbsdk.util.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity implements EventRegistry {


    /**
     * Set in initToolbar from the root layout, so it is null until onCreate reaches that step.
     */
    protected Toolbar toolbar;
    protected TextView titleView;
    /**
     * Holds the subclass content; after the first inflation it carries the android.R.id.content
     * id.
     */
    private FrameLayout contentLayout;
    /**
     * The window's original content frame, whose id is cleared once the content is inflated.
     */
    private ViewGroup rootView;

    /**
     * Inflated into the content area during onCreate and again on every inflateContent call.
     */
    public abstract int getLayoutResId();

    /**
     * Returning false sets the toolbar to GONE, but it is still installed as the action bar.
     */
    public boolean hasToolbar() {
        return true;
    }

    /**
     * Passed straight to StatusBarUtil.setTransparentStatusBar in onCreate.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public void onInitView() {
    }

    protected abstract void initData();

    public void initListener() {
    }

    /**
     * A non-empty value wins over any title given to onTitleChanged, so it pins the toolbar text.
     */
    public String getTitleText() {
        return "";
    }

    // --- 代理（见 ListenerHub） ---
    private final ListenerHub delegate = ListenerHub.forActivity();

    @Override
    public final boolean hasEventTypes(EventType... eventTypes) {
        // These registry methods are final so every listener goes through the shared hub.
        return delegate.hasEventTypes(eventTypes);
    }

    @Override
    public final <T> void addListener(@NonNull EventType<T> eventType,
                            @NonNull EventListener<T> listener) {
        delegate.addListener(eventType, listener);
    }

    @Override
    public final <T> void addListener(@NonNull EventListener<T> listener) {
        delegate.addListener(listener);
    }


    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super version is needed here because this class's setContentView inflates into
        // contentLayout, which has not been looked up yet.
        super.setContentView(R.layout.zb_activity_root);
        // Read before inflateLayout moves the content id to contentLayout, so this still returns
        // the window's frame.
        rootView     = findViewById(android.R.id.content);
        contentLayout = findViewById(R.id.layout_content);
        // The hub learns of creation before theme, stack and subclass hooks run.
        delegate.onCreate(savedInstanceState);
        StatusBarUtil.INSTANCE.setTransparentStatusBar(this, isSwipeBackEnabled());
        ThemeStyleManager.getInstance().applyTheme(this);

        // 将当前Activity加入堆栈
        ActivityStack.getInstance().addActivity(this);
        // Dispatched after the activity is on the stack, so stack observers can find it.
        ActivityStack.getInstance().dispatchLifecycle(this, ActivityNavigator.LifecycleStage.CREATED);

        // Toolbar and content exist before the three hooks, so onInitView can look up views from
        // the subclass layout.
        initToolbar();
        inflateContent();

        onInitView();
        initListener();
        initData();
    }
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // A subclass calling setContentView replaces only the content area and keeps the toolbar.
        inflateLayout(layoutResID);
    }

    public void inflateContent() {
        inflateLayout(getLayoutResId());
    }

    /**
     * Inflating with contentLayout as parent but not attached gives the view FrameLayout params.
     * Moving the android.R.id.content id from rootView to contentLayout makes later lookups of
     * that id return the content area below the toolbar. removeAllViews keeps a single content
     * view across calls.
     */
    private void inflateLayout(@LayoutRes int layoutResID) {
        // 将内容 View 添加到子 layout 中 此操作将内容View的从标题栏位置下移到下方
        View content = LayoutInflater.from(this).inflate(layoutResID, contentLayout, false);
        contentLayout.setId(android.R.id.content);
        rootView.setId(View.NO_ID);
        contentLayout.removeAllViews();
        contentLayout.addView(content);
    }

    protected void initToolbar() {
        toolbar   = findViewById(R.id.toolbar_root);
        titleView = findViewById(R.id.toolbar_title);
        toolbar.setVisibility(hasToolbar() ? View.VISIBLE : View.GONE);
        if (toolbar != null) {
            // The default title is hidden so text shows only in titleView, and the navigation icon
            // acts as back.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * A non-empty title, for example setTitle("Orders"), is shown first. If getTitleText returns
     * "Pay", that text then replaces it, and an empty getTitleText leaves "Orders".
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        String titleText = getTitleText();
        if (titleView != null && !TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    // --- 生命周期委托至 ListenerHub ---

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        delegate.onCreate(savedInstanceState, persistentState);
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
        ActivityStack.getInstance().dispatchLifecycle(this, ActivityNavigator.LifecycleStage.STARTED);
    }

    @CallSuper
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        delegate.onPostCreate(savedInstanceState, persistentState);
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
        ActivityStack.getInstance().dispatchLifecycle(this, ActivityNavigator.LifecycleStage.RESUMED);
    }

    @CallSuper
    @Override
    protected void onPause() {
        // Teardown callbacks notify the hub before super, the reverse of the start-up ones.
        delegate.onPause();
        super.onPause();
        ActivityStack.getInstance().dispatchLifecycle(this, ActivityNavigator.LifecycleStage.PAUSED);
    }

    @CallSuper
    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
        ActivityStack.getInstance().dispatchLifecycle(this, ActivityNavigator.LifecycleStage.STOPPED);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        // Observers get the destroyed notice while the activity is still on the stack, and only
        // then is it removed.
        ActivityStack.getInstance().onActivityDestroyed(this);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @CallSuper
    @Override
    protected void onRestart() {
        super.onRestart();
        delegate.onRestart();
    }

    @CallSuper
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(outState);
        // Only this one-argument variant reports the SAVE_INSTANCE stage to ActivityStack.
        ActivityStack.getInstance().dispatchLifecycle(this, ActivityNavigator.LifecycleStage.SAVE_INSTANCE);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        delegate.onSaveInstanceState(outState, outPersistentState);
    }

    @CallSuper
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        delegate.onRestoreInstanceState(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        delegate.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @CallSuper
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        delegate.onNewIntent(intent);
    }

    @CallSuper
    @Override
    public void onBackPressed() {
        // super runs first and may finish the activity; the hub is told afterwards.
        super.onBackPressed();
        delegate.onBackPressed();
    }

    @CallSuper
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate.onAttachedToWindow();
    }

    @CallSuper
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.onDetachedFromWindow();
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @CallSuper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
