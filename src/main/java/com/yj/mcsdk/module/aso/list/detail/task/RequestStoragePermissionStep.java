/*
 * For screenshot tasks without read access to external storage, asks for read and write storage
 * through the top activity and waits for the grant. If the wait fails it reports an error and
 * stops. Every other task reports success at once and passes its input on.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskSource;
import com.yj.mcsdk.util.ActivityTracker;

/** Storage access, needed by screenshot tasks only (to read the picked screenshots). */
public class RequestStoragePermissionStep extends AsoStep {
    static boolean granted() {
        // Only read access is checked, so a grant of read alone lets the step go on.
        return ContextCompat.checkSelfPermission(com.yj.mcsdk.manager.ContextManager.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected Object run(AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback) {
        if (task != null && Boolean.TRUE.equals(task.isScreenshot()) && !granted()) {
            report(source, StepStatus.normal("正在申请读写外存储权限", AsoStepID.REQUEST_EXTERNAL_STORAGE));
            Activity top = ActivityTracker.getInstance().getTopActivity();
            // With no activity in front no dialog is shown, and the step just waits for a grant
            // made elsewhere.
            if (top != null) {
                ActivityCompat.requestPermissions(top, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x5a);
            }
            // Unlike the other permission steps, a false from waitFor here is reported as an ERROR
            // status before the step gives null.
            if (!waitFor(new Condition() {
                @Override
                public boolean met() {
                    return granted();
                }
            }, 60_000)) {
                report(source, StepStatus.error("未授予读写外存储权限", AsoStepID.ERROR));
                return null;
            }
        }
        report(source, StepStatus.normal("申请读写外存储权限成功", AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS));
        return input;
    }
}
