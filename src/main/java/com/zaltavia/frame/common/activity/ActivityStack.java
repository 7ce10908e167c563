/*
 * A single instance records activities both from BaseActivity calls and from Application lifecycle
 * callbacks; addActivity ignores duplicates, so an activity seen by both is listed once. Resuming
 * moves an activity to the end, so the end of the list is the most recently resumed one. All list
 * access is synchronized on the instance, and the finish methods loop over copies because
 * finishing removes entries.
 */
package com.zaltavia.frame.common.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. BaseActivity adds itself in onCreate and removes itself
 * in onDestroy; {@link #getTopActivity()} is the newest one still open.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    /**
     * Oldest at index 0, newest at the end; entries are held strongly until they are removed.
     */
    private final List<Activity> activities = new ArrayList<>();
    private long lastBackPress;

    private android.app.Application registeredApp;

    /**
     * The stack. On first use it also registers activity lifecycle callbacks on the Application,
     * so activities created later are tracked whether or not they extend BaseActivity.
     */
    public static ActivityStack getInstance() {
        // Compares against Utils.getApplication() on every call; while that returns null nothing
        // is registered and the check simply repeats on the next call.
        if (INSTANCE.registeredApp == null || INSTANCE.registeredApp != com.zaltavia.utils.Utils.getApplication()) {
            INSTANCE.registerCallbacks();
        }
        return INSTANCE;
    }

    private synchronized void registerCallbacks() {
        android.app.Application app = com.zaltavia.utils.Utils.getApplication();
        if (app == null || app == registeredApp) return;
        // a new Application (a new process, or a new test): start a fresh stack
        registeredApp = app;
        // Activities of the earlier Application are dropped so they can never be returned as the
        // top one.
        activities.clear();
        app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // the resumed activity becomes the top one
                synchronized (ActivityStack.this) {
                    // Only activities already tracked move; remove then add puts the activity
                    // last, e.g. [A, B, C] with A resumed becomes [B, C, A].
                    if (activities.remove(activity)) activities.add(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, android.os.Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    /** The newest open activity, or null. */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            // Finishing activities are skipped, so the newest still usable one wins; when every
            // entry is finishing, the newest is returned anyway.
            if (!a.isFinishing()) {
                return a;
            }
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity currentActivity() {
        return getTopActivity();
    }

    /**
     * Returns a copy, so callers may loop over it while activities finish.
     */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            // Removing before finish makes the later onActivityDestroyed removal a no-op.
            activities.remove(activity);
            activity.finish();
        }
    }

    public synchronized void finishActivity(Class<?> cls) {
        finishActivitiesOfClass(cls);
    }

    public synchronized void finishActivitiesOfClass(Class<?> cls) {
        for (Activity a : new ArrayList<>(activities)) {
            // Exact class match: activities of subclasses of cls are left open.
            if (a.getClass() == cls) {
                finishActivity(a);
            }
        }
    }

    /** Finishes every activity except keep. */
    public synchronized void finishOtherActivities(Activity keep) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a != keep) {
                finishActivity(a);
            }
        }
    }

    public synchronized void finishAllActivities() {
        for (Activity a : new ArrayList<>(activities)) {
            finishActivity(a);
        }
    }

    /**
     * Back press on a root screen: the first press shows a hint, a second one within 2 s finishes
     * every activity. Returns true when the app exits.
     */
    public boolean exitOnDoubleBack(Activity activity) {
        long now = System.currentTimeMillis();
        // lastBackPress starts at 0, so the first press always shows the hint. E.g. a press at
        // 10,000 ms stores that time; a press at 11,500 ms (1,500 ms later) exits, while one at
        // 13,000 ms shows the hint again.
        if (now - lastBackPress > 2000) {
            lastBackPress = now;
            com.zaltavia.utils.ToastUtil.showToast("再按一次退出程序");
            return false;
        }
        finishAllActivities();
        return true;
    }
}
