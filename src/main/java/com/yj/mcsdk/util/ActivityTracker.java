package com.yj.mcsdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Follows the app's activities (registered by SDKManager.install). */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private WeakReference<Activity> top = new WeakReference<>(null);
    private int started;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public static boolean isAppInForeground() {
        return INSTANCE.started > 0;
    }

    public Activity getTopActivity() {
        return top.get();
    }

    public Activity getCurrentActivity() {
        return top.get();
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) {
        top = new WeakReference<>(a);
    }

    @Override
    public void onActivityStarted(Activity a) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity a) {
        top = new WeakReference<>(a);
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle b) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (top.get() == a) top = new WeakReference<>(null);
    }
}
