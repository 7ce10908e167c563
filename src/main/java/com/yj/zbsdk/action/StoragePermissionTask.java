/*
 * Step that blocks until read access to external storage is settled. It returns true at once if
 * access is already granted. Otherwise it asks through the top activity and polls every 200 ms
 * until access appears, the callback answers, or the task stops running. A stop or denial shows a
 * toast and yields false, and canContinue then halts the chain.
 */
package com.yj.zbsdk.action;

import android.Manifest;

import com.yj.zbsdk.permission.Permission;
import com.yj.zbsdk.permission.PermissionListener;
import com.yj.zbsdk.permission.PermissionManager;
import com.yj.zbsdk.task.Task;
import com.yj.zbsdk.task.TaskContext2;
import com.yj.zbsdk.task.TaskListener;
import com.yj.zbsdk.util.ToastHelper;

public class StoragePermissionTask extends Task<Boolean, Boolean> {

    /**
     * Null until the permission callback runs; any non-null value ends the wait loop.
     */
    private Boolean storagePermitted;

    @Override
    protected Boolean execute(Boolean start, Boolean end, TaskContext2 ctx, TaskListener<Boolean, Boolean> listener) throws Exception {
        if (PermissionManager.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) return true;
        PermissionManager.ofTopActivity().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .setSingleCallback(new PermissionListener() {
                    @Override
                    public boolean onPermissionResult(Permission permission) {
                        storagePermitted = permission.granted;
                        return permission.granted;
                    }
                });
        // 等待用户授权结果或任务被取消
        while (!PermissionManager.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isRunnable() && storagePermitted == null) {
            synchronized (this) {
                try {
                    // Each wait lasts at most 200 ms; an interrupt is printed and the loop simply
                    // checks its conditions again.
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!isRunnable()) {
            ToastHelper.getInstance().show("没有写入外存储权限，将不能进入下一步");
            return false;
        }
        // Re-reads the actual grant state instead of trusting the callback value, so the result
        // matches what the system reports now.
        storagePermitted = PermissionManager.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!storagePermitted) {
            ToastHelper.getInstance().show("没有写入外存储权限，将不能进入下一步");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean canContinue(Boolean end) {
        // A null end stops the chain just as false does.
        return super.canContinue(end) && end != null && end;
    }
}
