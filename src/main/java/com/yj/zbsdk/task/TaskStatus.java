/*
 * Three lifecycle labels, idle, running and completed, with no attached values.
 */
package com.yj.zbsdk.task;

public enum TaskStatus {

    IDLE(),
    RUNNING(),
    COMPLETED();

    TaskStatus() {
    }
}
