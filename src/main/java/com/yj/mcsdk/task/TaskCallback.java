/*
 * Pause and resume hooks shared by StepListener and StepReporter; each gets the task source, its
 * start and end infos and its state.
 */
package com.yj.mcsdk.task;

/** Told when a task waits in BaseTask.execute because its chain was paused, and when it goes on. */
public interface TaskCallback<S, E> {
    void onPause(TaskSource source, S startInfo, E endInfo, TaskState state, boolean running);

    void onResume(TaskSource source, S startInfo, E endInfo, TaskState state, boolean running);
}
