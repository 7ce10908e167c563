/*
 * Holds one eagerly created instance. Its currentActivity asks ActivityStack for the top entry on
 * every call, so it never keeps a stale activity of its own.
 */
package com.zaltavia.frame.common.manager;

import android.app.Activity;

import com.zaltavia.frame.common.activity.ActivityStack;

/** Second name of {@link ActivityStack} used by some modules. */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }
}
