/*
 * Makes sure the app may draw over other apps when the floating window is on. If it may not, gate
 * decides whether to go on, the overlay settings screen for this package opens, and the step
 * blocks until granted() is true.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yj.mcsdk.manager.ConfigManager;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;

/** Overlay permission, asked only when install() turned the floating window on. */
public class RequestFloatingPermissionStep extends AsoStep {
    /**
     * Counts as granted when the floating window is off or the system is below Android 6.0 (M),
     * which has no runtime overlay check; otherwise Settings.canDrawOverlays decides.
     */
    static boolean granted() {
        return !ConfigManager.getInstance().isFloatingWindow() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Settings.canDrawOverlays(com.yj.mcsdk.manager.ContextManager.getContext());
    }

    @Override
    protected Object run(AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        if (!granted()) {
            report(source, StepStatus.normal("正在申请悬浮窗权限", AsoStepID.REQUEST_FLOATING));
            if (!gate(source, input, callback)) return null;
            try {
                getContext().startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getContext().getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception ignored) {
            }
            // A failed settings launch above is ignored; this wait still runs.
            if (!waitFor(new Condition() {
                @Override
                public boolean met() {
                    return granted();
                }
            }, 0)) return null;
        }
        report(source, StepStatus.normal("申请悬浮窗权限成功", AsoStepID.REQUEST_FLOATING_SUCCESS));
        return input;
    }
}
