/*
 * Base class of the chain-wide callbacks that a TaskChain node reports to through run.callbacks;
 * every hook is empty until overridden. The current argument is the reporting node's depth, and
 * total is the depth of the chain's tail as that node first computed it. For each internal event
 * one hook is called directly and a paired hook is posted through the node's tracker handle to run
 * later.
 */
package com.yj.zbsdk.task;

/**
 * 任务回调基类，接收链上各节点的生命周期、进度与状态通知。
 *
 * <p>所有回调默认空实现，按需重写。</p>
 */
public class TaskCallbacks {
	Task<?, ?> task;

    public final Task<?, ?> getTask() {
        return task;
    }

    /**
     * 返回任务是否已启用，未绑定任务时返回 true。
     */
    public final boolean isTaskEnabled() {
        Task<?, ?> t = task;
        return t == null || t.enabled;
    }

    public final int getStepCount() {
        Task<?, ?> t = task;
        // Counts perform calls on the bound task, repeats included.
        return t == null ? 0 : t.stepCount;
    }

    public void onStepProgress(TaskContext2 run, TaskContext context,
                               int current, int total, float progress, float totalProgress, boolean enabled) {
    }

    /**
     * Posted after onBeforeStep has been called directly, once a node's first runnable check
     * passes.
     */
    public void onStepDone(TaskContext2 run, TaskContext context,
                           int current, int total, boolean enabled) {
    }

    public void onStepDoneWithFlag(TaskContext2 run, TaskContext context,
                                   int current, int total, boolean runnabled, boolean enabled) {
    }

    public void onStepStatus(TaskContext2 run, TaskContext context, StepStatus status,
                             int current, int total, boolean enabled) {
    }

    public void onBeforeStatus(TaskContext2 run, TaskContext context, StepStatus status,
                               int current, int total, boolean enabled) {
    }

    public void onBeforeStep(TaskContext2 run, TaskContext context,
                             int current, int total, boolean enabled) {
    }

    public void onBeforeStepWithFlag(TaskContext2 run, TaskContext context,
                                     int current, int total, boolean runnabled, boolean enabled) {
    }

    public void onStepProgressBefore(TaskContext2 run, TaskContext context,
                                     int current, int total, float progress, float totalProgress, boolean enabled) {
    }

    public void onAfterStep(TaskContext2 run, TaskContext context,
                            int current, int total, boolean enabled) {
    }

    /**
     * Posted after onAfterStep is called directly, when a node's step fails or throws.
     */
    public void onStepFailed(TaskContext2 run, TaskContext context,
                             int current, int total, boolean enabled) {
    }

    public void onStepSkipped(TaskContext2 run, TaskContext context,
                              int current, int total, boolean enabled) {
    }

    /**
     * Called directly when Task.runStep finds the context paused, with onStepSkipped posted after
     * it.
     */
    public void onStepCancelled(TaskContext2 run, TaskContext context,
                                int current, int total, boolean enabled) {
    }

    public void onStepRetry(TaskContext2 run, TaskContext context,
                            int current, int total, boolean enabled) {
    }

    public void onStepTimeout(TaskContext2 run, TaskContext context,
                              int current, int total, boolean enabled) {
    }
}
