/*
 * Inflates a subclass layout, forwards each lifecycle, result and permission callback to a
 * ListenerHub, and runs initView, initListener and initData. With lazy loading off, those three
 * run from onViewCreated. With it on, they wait until the view exists, the fragment is visible and
 * data is still pending. Visibility comes from setUserVisibleHint or onHiddenChanged.
 * onDestroyView resets the flags, so a rebuilt view loads again.
 */
package com.yj.zbsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yj.zbsdk.event.EventListener;
import com.yj.zbsdk.event.EventRegistry;
import com.yj.zbsdk.event.EventType;
import com.yj.zbsdk.event.impl.ListenerHub;
import com.yj.zbsdk.util.StatusBarUtil;

/**
 * 功能：Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements EventRegistry {

    /**
     * 布局 ID
     */
    protected abstract int getLayoutResId();


    /** 懒加载 `initData()` 是否尚未触发 */
    protected boolean isDataPending = true;
    /** 懒加载前置：`onCreateView()` 是否已调用 */
    protected boolean isViewCreated = false;
    /** 懒加载前置：Fragment 是否当前可见 */
    protected boolean isVisibleToUser = false;

    /** 是否支持懒加载 */
    protected boolean isLazyLoadEnabled() {
        // true makes tryLoadData wait for both a created view and visibility.
        return false;
    }


    /**
     * 返回 {@code false} 时，视图创建后会通过 StatusBarUtil 调整宿主 Activity 的状态栏。
     */
    protected boolean shouldSetStatusBar() {
        return true;
    }

    /**
     * 初始化视图
     */
    public void initView() {
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    public void initListener() {
    }

    // --- 代理（见 ListenerHub） ---
    private final ListenerHub delegate = ListenerHub.forFragment();

    @Override
    public final boolean hasEventTypes(EventType... eventTypes) {
        // Final so every listener goes through the shared hub.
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        delegate.onAttach(activity);
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        delegate.onAttach(context);
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The hub is told before inflation; isViewCreated is set at this point and reset in
        // onDestroyView.
        delegate.onCreateView(savedInstanceState);
        isViewCreated = true;
        // Not attached here; the fragment manager adds the returned view to the container.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The hub sees the new view before super and the loading hooks.
        delegate.onViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);

        if (!shouldSetStatusBar()) {
            StatusBarUtil.INSTANCE.setLightStatusBar(getActivity(), false);
        }
        // First load attempt; with lazy loading on it runs only if the fragment is already
        // visible.
        tryLoadData();
    }

    protected void tryLoadData(){
        // With lazy loading off the check passes on every call, so each onVisible also reruns the
        // hooks. With it on, setUserVisibleHint(true) before the view exists skips. onViewCreated
        // then runs the three hooks once, and later visible calls skip because isDataPending is
        // false.
        if (!isLazyLoadEnabled() || (isViewCreated && isVisibleToUser && isDataPending)) {
            // Cleared before the hooks so a call made from inside them does not load twice.
            isDataPending = false;
            initView();
            initListener();
            initData();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value stored by super is read back, so the flag follows the recorded hint.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


        // Covers show and hide through fragment transactions, where the visible hint is not
        // changed.
        if (!hidden) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }



    /**
     * Empty hook for subclasses; nothing in the base class depends on it.
     */
    protected void onInvisible() {

    }

    /**
     * An override that skips super stops lazy loading from being triggered by visibility.
     */
    protected void onVisible() {
        tryLoadData();
    }


    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        delegate.onViewStateRestored(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        // Teardown callbacks notify the hub before super, the reverse of the start-up ones.
        delegate.onPause();
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        delegate.onDestroyView();
        super.onDestroyView();
        // A view made again (a pager re-attaching the page) is a new one: its data is loaded again.
        isViewCreated = false;
        isDataPending = true;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDetach() {
        delegate.onDetach();
        super.onDetach();
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The hub writes its state after super has filled the bundle.
        delegate.onSaveInstanceState(outState);

    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
