/*
 * Holds no state of its own: each call goes to ActivityStack.getInstance(), so it works on the
 * same stack as every other caller. killApp with exit false only finishes the activities and
 * leaves the process running.
 */
package com.zaltavia.frame.common.activity;

import android.app.Activity;
import android.content.Context;

/** Second name of {@link ActivityStack} used by some modules. */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity currentActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    public void finishAllActivities() {
        ActivityStack.getInstance().finishAllActivities();
    }

    /** Finishes every activity; when exit, also ends the process. */
    public void killApp(Context context, boolean exit) {
        finishAllActivities();
        if (exit) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
