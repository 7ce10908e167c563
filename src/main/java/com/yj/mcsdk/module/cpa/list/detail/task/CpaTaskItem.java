/*
 * Wraps the CPA task given to the apply chain as its first input; the task is fixed at
 * construction.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.cpa.CpaTaskInfo;

/** Input of the CPA apply chain. */
public class CpaTaskItem {
    private final CpaTaskInfo taskInfo;

    public CpaTaskItem(CpaTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public CpaTaskInfo getTaskInfo() {
        return taskInfo;
    }
}
