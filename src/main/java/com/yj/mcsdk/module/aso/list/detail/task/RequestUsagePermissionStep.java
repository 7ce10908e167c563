/*
 * Checks the usage-stats app op for this app. When it is not allowed, gate decides whether to go
 * on, the usage access settings screen opens and the step blocks until the op is allowed.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.yj.mcsdk.manager.ContextManager;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;

/** Usage-stats access (to see which app is in front); asks with a dialog, then opens the setting. */
public class RequestUsagePermissionStep extends AsoStep {
    static boolean granted() {
        Context c = ContextManager.getContext();
        try {
            AppOpsManager ops = (AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED passes; a missing AppOpsManager, or any exception thrown while
            // checking, counts as granted, so the step never waits on a check it cannot make.
            return ops == null || ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), c.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    protected Object run(AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        if (!granted()) {
            report(source, StepStatus.normal("正在申请应用查看使用情况权限", AsoStepID.REQUEST_USAGE));
            if (!gate(source, input, callback)) return null;
            Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // A failed launch is ignored and the wait still runs, so the user has to reach the
                // setting another way.
                getContext().startActivity(i);
            } catch (Exception ignored) {
            }
            if (!waitFor(new Condition() {
                @Override
                public boolean met() {
                    return granted();
                }
            }, 0)) return null;
        }
        report(source, StepStatus.normal("申请应用查看使用情况权限成功", AsoStepID.REQUEST_USAGE_SUCCESS));
        return input;
    }
}
