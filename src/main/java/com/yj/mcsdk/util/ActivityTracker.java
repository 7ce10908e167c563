/*
 * Tracks the most recent activity and a count of started activities through lifecycle callbacks,
 * so other code can get a current Activity and ask whether the app is in the foreground. The
 * current activity is held weakly, so the tracker never keeps a finished activity alive.
 */
package com.yj.mcsdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Follows the app's activities (registered by SDKManager.install). */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    private WeakReference<Activity> top = new WeakReference<>(null);
    /**
     * Starts minus stops: if A starts, B starts and A stops, the count is 1 and the app still
     * counts as foreground.
     */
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
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so an unmatched stop cannot push the count negative and hide a later
        // start.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so destroying a background
        // activity keeps the current top.
        if (top.get() == activity) top = new WeakReference<>(null);
    }
}
