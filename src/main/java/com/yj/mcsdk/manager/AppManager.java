/*
 * Gives static access to the application context stored by ContextManager and to the activity
 * ActivityTracker reports as current.
 */
package com.yj.mcsdk.manager;

import android.app.Activity;
import android.content.Context;

import com.yj.mcsdk.util.ActivityTracker;

public final class AppManager {
    private AppManager() {
    }

    public static Context appContext() {
        return ContextManager.getAppContext();
    }

    public static Activity currentActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }
}
