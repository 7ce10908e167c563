/*
 * Base class for tasks run in a chain. A subclass turns a Start input into an End result in
 * process, while the runner reads index, state, progress and the enabled flag from package-visible
 * fields. execute lets a running task block while its TaskState is paused, reporting pause and
 * resume through the callback. The default process runs a fixed order of load, apply, execute,
 * save and finish hooks, which subclasses can override one by one; each of those hooks here is a
 * no-op or returns its input.
 */
package com.yj.mcsdk.task;

import android.content.Context;

import com.yj.mcsdk.manager.ContextManager;
import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.model.StageInfo;

import org.json.JSONException;

public abstract class BaseTask<Start, End> {
    int index;
    TaskSource source;
    TaskState state; //所处状态
    /**
     * Passed unchanged to the pause and resume callbacks.
     */
    boolean running;
    /**
     * Read by TaskListener.isEnabled. Every task starts enabled.
     */
    boolean enabled = true;
    int progress = 0;

    public final int getProgress() {
        return progress;
    }

    protected final TaskState getState() {
        return state;
    }

    protected final int getIndex() {
        return index;
    }

    protected final StageInfo getStartInfo() {
        return source.getStartInfo();
    }

    protected final StageInfo getEndInfo() {
        return source.getEndInfo();
    }

    protected final boolean isRunning() {
        return running;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    protected final Context getContext() {
        return ContextManager.getContext();
    }

    /**
     * A task is ready when its state is running and not canceled. execute, canContinue, canApply
     * and checkPrecondition all depend on this check.
     */
    protected final boolean isReady() {
        return state.isRunning() && !state.isCanceled();
    }

    protected final boolean execute(TaskCallback<Start, End> callback, TaskSource source, Start startInfo, End endInfo) {
        // When the state is not paused, this is only a readiness check and no callback fires.
        if (!state.isPaused()) {
            return isReady();
        }

        callback.onPause(source, startInfo, endInfo, getState(), running);

        // Polls every 200 ms under the task's monitor, so a notify on this task wakes it early.
        // Interrupts are printed and the loop keeps waiting; only leaving the pause or losing
        // readiness ends it.
        while (state.isPaused() && isReady()) { //暂停期间等待恢复
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // onResume fires only if the task is still ready after the pause. A cancel during the
        // pause skips the callback and returns false.
        if (isReady()) {
            callback.onResume(source, startInfo, endInfo, getState(), running);
        }
        return isReady();
    }

    protected void notifyManager(TaskSource source) { //通知大管家
        // A task that is not registered in a ThreadManager group notifies no one.
        if (ThreadManager.hasGroup(this)) {
            ThreadManager.getGroup(this).notifyUpdate();
        }
    }

    protected boolean canContinue(End endInfo) { //能否继续
        return isReady();
    }

    protected End prepare(TaskSource manager, Start startInfo) {
        return null;
    }

    /**
     * Tasks written in the load/apply/save form (CpaTaskApplyAction, AppInstallTask) keep this
     * default, which runs their hooks in order; the others override it.
     */
    protected End process(Start startInfo, End endInfo, TaskSource manager, TaskCallback<Start, End> callback) throws JSONException {
        // The source must be a TaskChain; any other TaskSource throws ClassCastException at this
        // cast.
        TaskChain chain = (TaskChain) manager;
        End result = loadStep(chain, startInfo);
        // The result is the first non-null value among loadStep, loadState and the passed endInfo.
        if (result == null) result = loadState(chain, startInfo);
        if (result == null) result = endInfo;
        // applyTask runs unless both canApply and isApplyReady hold. Because isApplyReady defaults
        // to false, it runs by default. checkPrecondition and isInstalled gate executeStep the
        // same way.
        if (!(canApply(startInfo, result) && isApplyReady(result))) result = applyTask(startInfo, result, chain, chain.<Start, End>stepListener());
        if (!(checkPrecondition(startInfo, result) && isInstalled(result))) result = executeStep(startInfo, result, chain, chain.<Start, End>stepReporter());
        // Both save hooks are told whether the task is no longer ready; for example, a task
        // canceled mid-run passes true.
        saveStep(chain, startInfo, result, !isReady());
        saveState(chain, startInfo, result, !isReady());
        finishApply(chain, startInfo, result, callback);
        onComplete(chain, startInfo, result, callback);
        return result;
    }

    protected final StageInfo getStorage() { return getStartInfo(); }
    protected End loadStep(TaskRunner runner, Start startInfo) { return null; }
    protected End loadState(TaskContext context, Start startInfo) { return null; }
    protected boolean canApply(Start startInfo, End endInfo) { return isReady(); }
    protected boolean isApplyReady(End endInfo) { return false; }
    protected End applyTask(Start startInfo, End endInfo, TaskRunner runner, StepListener<Start, End> listener) { return endInfo; }
    protected boolean checkPrecondition(Start startInfo, End endInfo) { return isReady(); }
    protected boolean isInstalled(End endInfo) { return false; }
    protected End executeStep(Start startInfo, End endInfo, TaskContext context, StepReporter<Start, End> reporter) { return endInfo; }
    protected void saveStep(TaskRunner runner, Start startInfo, End endInfo, boolean taskDead) { }
    protected void saveState(TaskContext context, Start startInfo, End endInfo, boolean isEnd) { }
    public void finishApply(TaskRunner runner, Start startInfo, End endInfo, TaskCallback callback) { }
    protected void onComplete(TaskContext context, Start startInfo, End endInfo, TaskCallback callback) { }

    protected String getTag() {
        return null;
    }

    protected void onStart(TaskSource manager, Start startInfo, End endInfo, TaskState state) {
    }

    protected void onProgress(TaskSource manager, Start startInfo, End endInfo, TaskState state, float progress, float total) {
    }

    protected void onStatusChanged(TaskSource manager, Start startInfo, End endInfo, TaskState state, StepStatus status) {
    }

    protected void onToggle(TaskSource manager, Start startInfo, End endInfo, boolean running) {
    }

    protected boolean isValid(Start startInfo, End endInfo) {
        // By default a task is valid when both values are non-null.
        return startInfo != null && endInfo != null;
    }

    protected End fallback(Start startInfo, End endInfo, TaskSource manager, TaskCallback<Start, End> callback) {
        return null;
    }

    protected void onSucceed(TaskSource manager, Start startInfo, End endInfo, TaskState state) {
    }

    protected void onFail(TaskSource manager, Start startInfo, End endInfo, TaskState state) {
    }

    protected void onPause(TaskSource manager, Start startInfo, End endInfo, TaskState state) {
    }

    protected void onCancel(TaskSource manager, Start startInfo, End endInfo, TaskState state) {
    }

    protected void onReset() {
    }
}
