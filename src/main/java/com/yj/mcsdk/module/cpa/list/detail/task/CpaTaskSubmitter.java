/*
 * Static entry points that send a CPA task's completion proof, or its release, through
 * CpaTaskReporter.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import java.util.List;

/** Public door to CpaTaskReporter for the CPA detail screen (call off the main thread). */
public final class CpaTaskSubmitter {
    private CpaTaskSubmitter() {
    }

    /** Null when the request failed. */
    public static TaskResponseResult2 submit(int taskId, List<String> screenshots, String phone, String idCard, String other) {
        try {
            return CpaTaskReporter.submitCompletion(taskId, screenshots, phone, idCard, other);
        } catch (Exception e) {
            return null;
        }
    }

    public static void release(int taskId) {
        // The reporter takes the id as a string; exceptions here are not caught.
        CpaTaskReporter.releaseTask(String.valueOf(taskId));
    }
}
