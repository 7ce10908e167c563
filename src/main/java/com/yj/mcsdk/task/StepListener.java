/*
 * Callback through which an apply-form task reports each step together with its runner.
 */
package com.yj.mcsdk.task;

/** Step reports of the apply-form tasks; the chain forwards each status to its TaskListener. */
public interface StepListener<S, E> extends TaskCallback<S, E> {
    void onStep(TaskRunner runner, S startInfo, E endInfo, TaskState state, StepStatus status, boolean running);
}
