/*
 * Keeps the SDK's process-wide state in one singleton. Builder.install writes the key, secret,
 * theme and debug settings into ConfigManager and ThemeStyleManager and registers ActivityTracker,
 * while setUserId stores the user that ParamsBuilder puts in every request. List loads are
 * forwarded to SdkInstance, which runs the init step before each list request. The open methods
 * pick a context, preferring the caller's, then the tracked top activity, then the application
 * context, and start the SDK's detail or hall screens.
 */
package com.yj.mcsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.yj.mcsdk.manager.ConfigManager;
import com.yj.mcsdk.manager.ContextManager;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.ad.AdInfo2;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.module.cpa.list.detail.CpaTaskDetailActivity;
import com.yj.mcsdk.module.hall.TaskHallActivity;
import com.yj.mcsdk.module.mytask.list.MyTaskInfo;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.util.ActivityTracker;
import com.yj.mcsdk.util.LogUtil;

import java.util.ArrayList;

/**
 * Entry of the task SDK: install it once with the developer's key (builder(app)...install()), set
 * the user (setUserId) and then load task lists (answered on the main thread) or open its screens.
 */
public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();
    /**
     * Volatile because pool threads read it while building requests. It is never null, since
     * setUserId maps null to an empty string.
     */
    private volatile String userId = "";
    private volatile boolean installed;
    /**
     * Records the Application whose lifecycle callbacks were registered, so a repeated install
     * with the same app does not register ActivityTracker twice.
     */
    private Application trackedApp;

    public interface AsoTaskListListener {
        void onLoaded(ArrayList<AsoTaskInfo> tasks);
    }

    public interface CpaTaskListListener {
        void onLoaded(ArrayList<CpaTaskInfo> tasks);
    }

    /**
     * My ASO tasks. The app takes the auditing list only (a one-list lambda); the SDK's my-task
     * screen overrides the three-list form (auditing, complete, fail), which the SDK calls.
     */
    public interface AsoAuditingTaskListListener {
        void onLoaded(ArrayList<MyTaskInfo> auditingTasks);

        /**
         * SdkInstance calls only this three-list form. By default it drops the complete and fail
         * lists and passes the auditing list on.
         */
        default void onLoaded(ArrayList<MyTaskInfo> auditingTasks, ArrayList<MyTaskInfo> completeTasks, ArrayList<MyTaskInfo> failTasks) {
            onLoaded(auditingTasks);
        }
    }

    public interface SignTaskListListener {
        void onLoaded(ArrayList<SignTaskInfo> today, ArrayList<SignTaskInfo> tomorrow, ArrayList<SignTaskInfo> afterTomorrow);
    }

    public interface AdListener {
        void onLoad(ArrayList<AdInfo2> ads, AsoTaskInfoImpl nextTaskInfo, CpaTaskInfoImpl nextCpaTaskInfo);
    }

    public interface ReportAdListener {
        void onFinish(boolean success);
    }

    public static Builder builder(Application app) {
        return new Builder(app);
    }

    public static SDKManager get() {
        return INSTANCE;
    }

    public boolean isInstalled() {
        return installed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // another user: the init answer (HasAso/HasCpa) is asked for again
        if (userId != null && !userId.equals(this.userId)) ConfigManager.getInstance().setInitialized(false);
        this.userId = userId == null ? "" : userId;
    }

    public void getAsoTaskList(AsoTaskListListener listener) {
        SdkInstance.getInstance().loadAsoTaskList(listener);
    }

    public void getCpaTaskList(CpaTaskListListener listener) {
        SdkInstance.getInstance().loadCpaTaskList(listener);
    }

    public void getAsoAuditingTaskList(AsoAuditingTaskListListener listener) {
        SdkInstance.getInstance().loadAsoAuditingTaskList(listener);
    }

    public void getSignTaskList(SignTaskListListener listener) {
        SdkInstance.getInstance().loadSignTaskList(listener);
    }

    /** Opens the ASO task's screen (list: the tasks it was picked from). */
    public void openAsoTaskDetail(Context context, AsoTaskInfo task, ArrayList<AsoTaskInfo> list) {
        if (task == null) return;
        AsoTaskInfo locked = null;
        // The loop keeps going after a match, so with duplicate ids the last one in the list wins.
        // For example, task 5 locked by 9, with 9 in the list, opens task 9. A lock id of 0 or
        // less, or a lock not found in the list, opens the task itself.
        if (list != null && task.getLockedTaskId() > 0) {
            for (AsoTaskInfo t : list) if (t.getId() == task.getLockedTaskId()) locked = t;
        }
        Intent i = new Intent(context(context), AsoTaskDetailActivity.class);
        i.putExtra("data", locked != null ? locked : task);
        start(context, i);
    }

    public void openCpaTaskDetail(Context context, CpaTaskInfo task, ArrayList<CpaTaskInfo> list) {
        if (task == null) return;
        CpaTaskInfo locked = null;
        if (list != null && task.getLockedTaskId() > 0) {
            for (CpaTaskInfo t : list) if (t.getId() == task.getLockedTaskId()) locked = t;
        }
        // Resolves the locked task the same way as openAsoTaskDetail, but hands the start to
        // openCpaTask.
        openCpaTask(context, task, locked);
    }

    /** A task locked by another one in progress opens that one. */
    public void openCpaTask(Context context, CpaTaskInfo task, CpaTaskInfo lockedTask) {
        if (task == null) return;
        Intent i = new Intent(context(context), CpaTaskDetailActivity.class);
        i.putExtra("data", lockedTask != null ? lockedTask : task);
        start(context, i);
    }

    /** The SDK's task hall (ASO, CPA and sign-in tasks, my tasks). */
    public void startAsoTaskWithUI() {
        // With no caller context, this goes through the top-activity fallback of context().
        Intent i = new Intent(context(null), TaskHallActivity.class);
        start(null, i);
    }

    public void startSignTask(Context context, SignTaskInfo task) {
        // The context argument is not passed on; SdkInstance runs the install and sign-in chain
        // itself.
        SdkInstance.getInstance().startSignTask(task);
    }

    private static Context context(Context c) {
        // The fallback order is the given context, then the top activity that ActivityTracker
        // reports, then the application context from ContextManager.
        if (c != null) return c;
        Context top = ActivityTracker.getInstance().getTopActivity();
        return top != null ? top : ContextManager.getContext();
    }

    private static void start(Context c, Intent i) {
        Context ctx = context(c);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(ctx instanceof android.app.Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    public static final class Builder {
        private final Application app;
        private int themeStyle;
        private int themeColor;
        /**
         * Key and secret default to empty, so ConfigManager never receives null unless a setter is
         * passed one.
         */
        private String appKey = "";
        private String appSecret = "";
        private boolean floatingWindow;
        private String debugTag;

        Builder(Application app) {
            this.app = app;
        }

        public Builder themeStyle(int style) {
            themeStyle = style;
            return this;
        }

        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder developerAppKey(String key) {
            appKey = key;
            return this;
        }

        public Builder developerAppSecret(String secret) {
            appSecret = secret;
            return this;
        }

        public Builder floatingWindow(boolean show) {
            floatingWindow = show;
            return this;
        }

        public Builder openDebug(String tag) {
            debugTag = tag;
            return this;
        }

        public void install() {
            ContextManager.init(app);
            ConfigManager config = ConfigManager.getInstance();
            config.setAppKey(appKey);
            config.setAppSecret(appSecret);
            config.setFloatingWindow(floatingWindow);
            config.setDebugTag(debugTag);
            // Cleared on every install, as on a user change in setUserId, so an earlier install's
            // state is not taken as already initialized.
            config.setInitialized(false);
            ThemeStyleManager.getInstance().setThemeStyle(themeStyle);
            // A theme color of 0 means none was set, and ThemeStyleManager keeps its current
            // color.
            if (themeColor != 0) ThemeStyleManager.getInstance().setThemeColor(themeColor);
            // Logging is on whenever openDebug was given a tag; even an empty tag turns it on.
            LogUtil.debug = debugTag != null;
            if (INSTANCE.trackedApp != app) {
                app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
                INSTANCE.trackedApp = app;
            }
            // Set last, so isInstalled turns true only after all settings are stored.
            INSTANCE.installed = true;
        }
    }
}
