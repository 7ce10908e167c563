/*
 * Creating the CacheStore singleton at startup binds it to the application context, so later
 * getInstance calls with the same application reuse it.
 */
package com.yj.zbsdk.startup;

import android.app.Application;

import com.yj.zbsdk.support.CacheStore;

/** Startup of the SDK's context-bound stores. */
public final class ContextInitializer {
    public static void init(Application application) {
        CacheStore.getInstance(application);
    }
}
