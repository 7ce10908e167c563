/*
 * Callback through which an install-form task reports each step together with its context.
 */
package com.yj.mcsdk.task;

/** Step reports of the install-form tasks; the chain forwards each status to its TaskListener. */
public interface StepReporter<S, E> extends TaskCallback<S, E> {
    void report(TaskContext context, S startInfo, E endInfo, TaskState state, StepStatus status, boolean running);
}
