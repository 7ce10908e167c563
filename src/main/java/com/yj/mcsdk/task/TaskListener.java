/*
 * Base listener for task chain events. Every callback here has an empty body, so a subclass
 * overrides only the events it needs. The listener can be bound to a task through the
 * package-visible task field, and its getters read that task's enabled flag and progress, with
 * defaults when unbound.
 */
package com.yj.mcsdk.task;

public class TaskListener {
    /**
     * Set from within the package. A null value means the listener is not bound to any task.
     */
    BaseTask<?, ?> task;

    public final BaseTask<?, ?> getTask() {
        return task;
    }

    public final boolean isEnabled() {
        // An unbound listener reports enabled, which matches the enabled default in BaseTask.
        return task == null ? true : task.enabled;
    }

    public final int getProgress() {
        // An unbound listener reports a progress of 0.
        return task == null ? 0 : task.progress;
    }

    public void onProgressUpdate(TaskChain chain, TaskNode task, int index, int size, float progress, float total, boolean async) {
    }

    public void onStart(TaskChain chain, TaskNode task, int index, int size, boolean async) {
    }

    public void onResume(TaskChain chain, TaskNode task, int index, int size, boolean wait, boolean async) {
    }

    public void onStatusChange(TaskChain chain, TaskNode task, StepStatus status, int index, int size, boolean async) {
    }

    public void onUpdate(TaskSource manager, TaskState taskState, int weight, int index, float progress,float total, boolean async) {
    }

    public void onSuccess(TaskChain chain, TaskNode task, int index, int size, boolean async) {
    }

    public void onComplete(TaskChain chain, TaskNode task, int index, int size, boolean success, boolean async) {
    }

    public void onStatusUpdate(TaskChain chain, TaskNode task, StepStatus status, int index, int size, boolean async) {
    }

    public void onFail(TaskChain chain, TaskNode task, int index, int size, boolean async) {
    }

    public void onPause(TaskSource manager, TaskState taskState, int weight, int index, boolean async) {
    }

    public void onCancel(TaskSource manager, TaskState taskState, int weight, int index, boolean async) {
    }

    public void onRetry(TaskSource manager, TaskState taskState, int weight, int index, boolean async) {
    }

    public void onSkip(TaskSource manager, TaskState taskState, int weight, int index, boolean async) {
    }

    public void onWait(TaskSource manager, TaskState taskState, int weight, int index, boolean async) {
    }
}
