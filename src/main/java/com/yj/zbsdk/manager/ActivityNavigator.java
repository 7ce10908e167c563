/*
 * Tracks the process's activities and launches SDK screens from a suitable context. init hooks
 * lifecycle callbacks that feed ActivityStack. Every start overload funnels into
 * startActivity(Class, Bundle), which hops to the main thread, picks the top live activity of this
 * application or else the application, and adds FLAG_ACTIVITY_NEW_TASK only in the second case.
 * init must run before any start.
 */
package com.yj.zbsdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yj.zbsdk.util.ActivityStack;

/**
 * Starts the SDK's screens from anywhere: from the top SDK activity when there is one, else from
 * the application context with FLAG_ACTIVITY_NEW_TASK.
 */
public final class ActivityNavigator {
    private static Application application;

    /** Lifecycle points ActivityStack is told about. */
    public enum LifecycleStage {CREATED, STARTED, RESUMED, PAUSED, STOPPED, SAVE_INSTANCE}

    private ActivityNavigator() {
    }

    /** Keeps the app's activities (SDK and host) in ActivityStack, so the top one is known. */
    public static void init(Application app) {
        // Calling init again with the same Application does nothing, so callbacks are never
        // registered twice on it.
        if (application == app) return;
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityStack.getInstance().dispatchLifecycle(activity, LifecycleStage.RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        });
    }

    /**
     * All three context getters return the Application given to init, or null before init.
     */
    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static void start(Class<? extends Activity> cls) {
        startActivity(cls, null);
    }

    public static void startWithExtras(Class<? extends Activity> cls, Bundle extras) {
        startActivity(cls, extras);
    }

    public static void open(Class<? extends Activity> cls) {
        startActivity(cls, null);
    }

    public static void open(Class<? extends Activity> cls, Bundle extras) {
        startActivity(cls, extras);
    }

    public static void navigateTo(Class<? extends Activity> cls, Bundle extras) {
        startActivity(cls, extras);
    }

    /** Opens a page about one user task: the id goes in the "user_task_id" extra. */
    public static void navigate(Class<? extends Activity> cls, String userTaskId) {
        Bundle b = new Bundle();
        // The extra is put even when userTaskId is null.
        b.putString("user_task_id", userTaskId);
        startActivity(cls, b);
    }

    public static void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, null);
    }

    public static void startActivity(Class<? extends Activity> cls, Bundle extras) {
        // Off the main thread the call is re-posted and returns at once, so the caller sees
        // neither the launch nor any exception it throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the task pipeline's last steps run on its worker thread
            new Handler(Looper.getMainLooper()).post(() -> startActivity(cls, extras));
            return;
        }
        Activity top = ActivityStack.getInstance().getTopActivity();
        // an activity of this application (not one left from an earlier install)
        Context context = top != null && !top.isFinishing() && top.getApplication() == application ? top : application;
        // Reached only when init never ran. Then application is null, the getApplication
        // comparison fails for any top activity, and context is null.
        if (context == null) throw new IllegalStateException("SDK not installed");
        Intent intent = new Intent(context, cls);
        if (extras != null) intent.putExtras(extras);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context. An activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
