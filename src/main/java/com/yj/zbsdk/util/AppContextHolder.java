/*
 * A static holder for the application. getContext returns null until init runs, and the callers in
 * these files check for that and skip their work.
 */
package com.yj.zbsdk.util;

import android.app.Application;
import android.content.Context;

/** The application the SDK was installed with. */
public final class AppContextHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
