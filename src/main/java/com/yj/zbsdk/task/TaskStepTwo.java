/*
 * Chain step that makes sure READ_PHONE_STATE is granted. When it is not, it asks through the top
 * activity and blocks the calling thread until an answer arrives.
 */
package com.yj.zbsdk.task;

import android.Manifest;

import com.yj.zbsdk.permission.Permission;
import com.yj.zbsdk.permission.PermissionListener;
import com.yj.zbsdk.permission.PermissionManager;
import com.yj.zbsdk.util.ToastHelper;

public class TaskStepTwo extends Task<Boolean, Boolean> {

    private Boolean permissionGranted;

    @Override
    protected Boolean executeStep(Boolean source, Boolean pre, TaskContext2 context, TaskListener<Boolean, Boolean> callback) throws Exception {
        if (PermissionManager.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }

        // Cleared before the request so the wait loop can tell a fresh answer from one left over
        // from an earlier run.
        permissionGranted = null;
        PermissionManager.ofTopActivity().requestPermissions(new String[] {
                Manifest.permission.READ_PHONE_STATE
        }).setSingleCallback(new PermissionListener() {
            @Override
            public boolean onPermissionResult(Permission permission) {
                permissionGranted = permission.granted;
                return permission.granted;
            }
        });

        // Polls every 200 ms and stops once the permission is granted, the callback has answered,
        // or the step is no longer runnable.
        while (!PermissionManager.isPermissionGranted(Manifest.permission.READ_PHONE_STATE) && isRunnable() && permissionGranted == null) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // A step stopped while waiting shows the same toast and returns false, just as a denial
        // does.
        if (!isRunnable()) {
            ToastHelper.getInstance().show("没有读取手机状态权限，将不能进入下一步");
            return false;
        }

        // The actual grant state, not the value from the callback, decides the result.
        permissionGranted = PermissionManager.isPermissionGranted(Manifest.permission.READ_PHONE_STATE);

        if (!permissionGranted) {
            ToastHelper.getInstance().show("没有读取手机状态权限，将不能进入下一步");
            return false;
        }
        return true;
    }

    @Override
    protected boolean canContinue(Boolean aBoolean) {
        return super.canContinue(aBoolean) && aBoolean != null && aBoolean;
    }
}
