/*
 * Per-node listener with empty hooks, added to a TaskChain node through addListener or then. For
 * each internal event the node calls one hook of every listener directly and posts the paired hook
 * to run later; a null entry in the node's list ends that round for the listeners after it.
 */
package com.yj.zbsdk.task;

/**
 * 任务事件监听器，接收单个链节点的生命周期、进度与状态回调。
 *
 * <p>所有回调默认空实现，按需重写即可。</p>
 */
public class TaskListener<Start, End> {
    /**
     * Set by addListener to the node's task; a listener added to two nodes keeps the later one.
     */
    Task<Start, End> task;

    public final Task<Start, End> getTask() {
        return task;
    }

    /** 当前任务是否启用，未绑定任务时返回 true */
    public final boolean isTaskEnabled() {
        Task<Start, End> t = task;
        return t == null || t.enabled;
    }

    /** 当前任务累计执行次数 */
    public final int getStepCount() {
        Task<Start, End> t = task;
        return t == null ? 0 : t.stepCount;
    }

    // ===== 进度 =====
    public void onStepProgress(TaskContext2 run, Start startValue, End endValue, TaskContext ctx,
                               float progress, float totalProgress, boolean merged) {
    }

    public void onStepProgressBefore(TaskContext2 run, Start startValue, End endValue, TaskContext ctx,
                                     float progress, float totalProgress, boolean merged) {
    }

    // ===== 状态 =====
    public void onStepStatus(TaskContext2 run, Start startValue, End endValue, TaskContext ctx,
                             StepStatus status, boolean merged) {
    }

    public void onBeforeStatus(TaskContext2 run, Start startValue, End endValue, TaskContext ctx,
                               StepStatus status, boolean merged) {
    }

    // ===== 步骤前后 =====
    public void onBeforeStep(TaskContext2 run, Start startValue, End endValue, TaskContext ctx, boolean merged) {
    }

    public void onAfterStep(TaskContext2 run, Start startValue, End endValue, TaskContext ctx, boolean merged) {
    }

    // ===== 结束语义 =====
    public void onStepDone(TaskContext2 run, Start startValue, End endValue, TaskContext ctx, boolean done) {
    }

    /**
     * Posted after onBeforeStepWithFlag when the step succeeds; canRun is true on the fast path
     * and on a repeat of a completed node, and false after execute.
     */
    public void onStepDoneWithFlag(TaskContext2 run, Start startValue, End endValue, TaskContext ctx,
                                   boolean runnabled, boolean canRun) {
    }

    public void onBeforeStepWithFlag(TaskContext2 run, Start startValue, End endValue, TaskContext ctx,
                                     boolean runnabled, boolean canRun) {
    }

    // ===== 扩展语义 =====

    public void onStepFailed(TaskContext2 run, Start startValue, End endValue, TaskContext ctx, boolean merged) {
    }

    public void onStepSkipped(TaskContext2 run, Start startValue, End endValue, TaskContext ctx, boolean merged) {
    }

    public void onStepCancelled(TaskContext2 run, Start startValue, End endValue, TaskContext ctx, boolean merged) {
    }

    public void onStepRetry(TaskContext2 run, Start startValue, End endValue, TaskContext ctx, boolean merged) {
    }

    /**
     * Called directly when the step fails or throws, with onStepFailed posted after it.
     */
    public void onStepTimeout(TaskContext2 run, Start startValue, End endValue, TaskContext ctx, boolean merged) {
    }
}
