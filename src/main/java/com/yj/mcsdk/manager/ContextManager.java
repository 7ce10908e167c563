/*
 * Keeps one Context in a static field and prefers the application context when one exists, so a
 * passed Activity is not the object kept. getContext and getAppContext return the same field,
 * which is null until init runs.
 */
package com.yj.mcsdk.manager;

import android.content.Context;

/** The application context SDKManager.install stored. */
public final class ContextManager {
    private static Context context;

    private ContextManager() {
    }

    public static void init(Context c) {
        // c must not be null. If getApplicationContext returns null, the given context itself is
        // stored.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }
}
