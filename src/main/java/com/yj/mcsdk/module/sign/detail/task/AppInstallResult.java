/*
 * What the install chain hands back: the sign-in task and the path of its apk. Both stay null
 * until a step sets them, and the task must be Serializable for this object to serialize.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.sign.SignTaskInfo;

import java.io.Serializable;

/** Result of the sign-in install chain. */
public class AppInstallResult implements Serializable {
    private SignTaskInfo taskInfo;
    private String apkPath;

    public SignTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(SignTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }
}
