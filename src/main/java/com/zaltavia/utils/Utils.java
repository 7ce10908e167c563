/*
 * Supplies the application object and a main-thread Handler to the other utilities, which read
 * their context from here. The application is first looked up reflectively through
 * ActivityThread.currentApplication, and the one stored by init is only the fallback. getHandler
 * with a task runs it after a delay, either on the main thread or on a new thread.
 */
package com.zaltavia.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Holds the Application (set by {@link #init}, else found through ActivityThread). */
public class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    /**
     * The reflective Method is cached after the first successful lookup and reused on later calls.
     */
    private static java.lang.reflect.Method currentApplication;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        if (context != null) {
            // Only the application context is kept, so a passed Activity is not retained; the cast
            // requires that context to be an Application.
            application = (Application) context.getApplicationContext();
        }
    }

    /** The running Application (ActivityThread's current one, else the one given to init). */
    public static Application getApplication() {
        try {
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            Application app = (Application) currentApplication.invoke(null);
            if (app != null) {
                return app;
            }
        } catch (Exception ignored) {
        }
        return application;
    }

    public static Context getAppContext() {
        return getApplication();
    }

    public static Handler getHandler() {
        return MAIN;
    }

    /** Runs task on the main thread after delayMillis (background: on a new thread instead). */
    public static Handler getHandler(boolean background, long delayMillis, Runnable task) {
        if (background) {
            // On the background path the task sleeps and runs on a fresh thread, never the main
            // one; an interrupt ends the wait early and still runs the task.
            new Thread(() -> {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException ignored) {
                }
                task.run();
            }).start();
        } else {
            MAIN.postDelayed(task, delayMillis);
        }
        // The main Handler is returned on both paths; only on the foreground path can
        // removeCallbacks(task) on it cancel the task.
        return MAIN;
    }
}
