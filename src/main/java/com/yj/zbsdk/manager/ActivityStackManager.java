/*
 * Thin static facade. Both methods forward to ActivityNavigator, so the behaviour is the same,
 * including the main-thread hop and the failure before init.
 */
package com.yj.zbsdk.manager;

import android.app.Activity;
import android.content.Context;

/** Same starts as ActivityNavigator, for callers that use this name. */
public final class ActivityStackManager {
    private ActivityStackManager() {
    }

    public static void startActivity(Class<? extends Activity> cls) {
        ActivityNavigator.startActivity(cls, null);
    }

    public static Context getApplicationContext() {
        return ActivityNavigator.getApplicationContext();
    }
}
