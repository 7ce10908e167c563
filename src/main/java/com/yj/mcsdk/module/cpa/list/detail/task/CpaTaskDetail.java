/*
 * Holds the task a finished CPA apply chain hands back; it is Serializable, so its CpaTaskInfo
 * must be Serializable too for Java serialization to succeed.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

import java.io.Serializable;

/** Result of the CPA apply chain: the applied task. */
public class CpaTaskDetail implements Serializable {
    private CpaTaskInfo taskInfo;

    public CpaTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(CpaTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
