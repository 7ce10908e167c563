/*
 * One shared registry keeps the activities in insertion order, plus the last one reported as
 * resumed, all guarded by the instance lock. Lookups walk from the newest end. Finishing works on
 * a snapshot, so the list can change while activities are finished without breaking the loop.
 */
package com.yj.zbsdk.util;

import android.app.Activity;

import com.yj.zbsdk.manager.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/** The SDK activities alive, oldest first (BaseActivity adds and removes itself). */
public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();
    private Activity resumed;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are ignored, so an activity added twice appears only once.
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        // Clearing resumed keeps the registry from holding on to a removed activity.
        if (resumed == activity) resumed = null;
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    public synchronized void dispatchLifecycle(Activity activity, ActivityNavigator.LifecycleStage stage) {
        if (stage == ActivityNavigator.LifecycleStage.RESUMED) resumed = activity;
    }

    /** The newest SDK activity not finishing, or null. */
    public synchronized Activity getTopActivity() {
        // Scanning from newest to oldest skips finishing activities, so while the top one closes,
        // the one beneath it is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (!a.isFinishing()) return a;
        }
        return null;
    }

    @SafeVarargs
    public final void finishActivities(Class<? extends Activity>... classes) {
        for (Class<? extends Activity> c : classes) finishActivity(c);
    }

    public void finishActivity(Class<? extends Activity> cls) {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
        }
        // Compares the exact runtime class, so subclasses of cls are not finished.
        for (Activity a : copy) if (a.getClass() == cls && !a.isFinishing()) a.finish();
    }
}
