/*
 * Base for the ASO steps. process takes the AsoTaskInfo from the start info and delegates to run.
 * A null from run ends the chain, because canContinue also requires a non-null end value. Helpers
 * send reports through TaskChain, re-enter execute after a dialog may have paused the chain, poll
 * a condition while the chain runs, and keep progress under KEY_STEP in the store that
 * getStartInfo returns.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.os.SystemClock;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskCallback;
import com.yj.mcsdk.task.TaskChain;
import com.yj.mcsdk.task.TaskSource;

/**
 * Base of the ASO task's steps: each gets the task (AsoTaskInfo) and hands it on; reports go to the
 * chain's listener, and a report that opens a dialog is followed by gate(), which waits while the
 * dialog keeps the chain paused.
 */
abstract class AsoStep extends BaseTask<Object, Object> {
    /**
     * Key for the step progress kept in the start-info store.
     */
    static final String KEY_STEP = "aso_key_step";

    @Override
    protected final Object process(Object startInfo, Object endInfo, TaskSource source, TaskCallback<Object, Object> callback) {
        // Input that is not an AsoTaskInfo gives run a null task, while the raw input is still
        // passed as input.
        AsoTaskInfo task = startInfo instanceof AsoTaskInfo ? (AsoTaskInfo) startInfo : null;
        return run(task, startInfo, source, callback);
    }

    /** Returns the input to go on, null to stop the chain here. */
    protected abstract Object run(AsoTaskInfo task, Object input, TaskSource source, TaskCallback<Object, Object> callback);

    @Override
    protected boolean canContinue(Object endInfo) {
        // Both the base class's rule and a non-null result are required to move to the next step.
        return super.canContinue(endInfo) && endInfo != null;
    }

    protected void report(TaskSource source, StepStatus status) {
        TaskChain.report(source, status);
    }

    /** Lets a dialog posted for the last report pause the chain, then waits until resumed; false when stopped. */
    protected boolean gate(TaskSource source, Object input, TaskCallback<Object, Object> callback) {
        SystemClock.sleep(300);
        // The same input is passed as both start and end info, and this blocks the step's thread
        // until execute returns.
        return execute(callback, source, input, input);
    }

    /** Polls the condition every 200 ms while the chain runs (at most timeoutMs, 0: no limit). */
    protected boolean waitFor(Condition c, long timeoutMs) {
        // A timeout of 0 or less means no deadline. For example, 5000 sets a deadline about 5 s of
        // uptime from now, which does not count deep sleep.
        long end = timeoutMs > 0 ? SystemClock.uptimeMillis() + timeoutMs : Long.MAX_VALUE;
        while (isReady() && !c.met()) {
            // The deadline is checked only between polls, so a timeout can be noticed up to about
            // 200 ms late.
            if (SystemClock.uptimeMillis() > end) return false;
            SystemClock.sleep(200);
        }
        // Both checks are repeated, so a chain stopped during the wait gives false even if the
        // condition became true.
        return isReady() && c.met();
    }

    interface Condition {
        boolean met();
    }

    protected int savedStep(AsoTaskInfo task) {
        // Takes the larger of the server step and the locally saved step, defaulting to
        // display.value when nothing is saved. For example, server 0 with apply saved locally
        // gives apply.
        return Math.max(task.getCurrentStep(), getStartInfo().getInt(KEY_STEP, TaskStep.display.value));
    }

    protected void saveStep(TaskStep step) {
        // The value is committed at once, so a savedStep call right after this sees it.
        getStartInfo().edit().putInt(KEY_STEP, step.value).commit();
    }
}
