/*
 * Wraps the sign-in task given to the install chain as its first input; it is fixed at
 * construction.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.sign.SignTaskInfo;

/** Input of the sign-in install chain. */
public class AppInstallRequest {
    private final SignTaskInfo taskInfo;

    public AppInstallRequest(SignTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public SignTaskInfo getTaskInfo() {
        return taskInfo;
    }
}
