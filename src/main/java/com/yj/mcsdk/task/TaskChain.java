/*
 * Runs a list of BaseTask steps in order on a pooled thread. Each step's result becomes the next
 * step's input, and start, success, failure, progress and completion are reported to a
 * TaskListener on the main thread. The chain owns index and input, and both advance only after a
 * step succeeds in a run that was not cancelled. So a failed or stopped chain restarted with
 * start() redoes the step it stopped at, while reset() rewinds to the first. Each start gets a
 * fresh TaskState, and runLock keeps two runs of one chain from overlapping.
 */
package com.yj.mcsdk.task;

import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.model.StageInfo;
import com.yj.mcsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its steps one after another on a pool thread; each step's result is the next one's input
 * (the first gets the chain's data). Listener calls are posted to the main thread. A step that
 * returns a result canContinue refuses stops the chain where it is; start() goes on from there.
 */
public class TaskChain implements TaskSource, TaskRunner, TaskContext {
    private final String name;
    private final Object data;
    private final List<BaseTask<?, ?>> steps;
    /**
     * Never null: setListener swaps null for a new TaskListener, so the posts below need no null
     * checks.
     */
    private TaskListener listener = new TaskListener();
    /**
     * Replaced on every start. A run keeps its own reference, so stop() always marks the newest
     * run's state.
     */
    private TaskState state = new TaskState();
    /**
     * Current step; volatile because getIndex and progress read it outside the lock.
     */
    private volatile int index;
    private Object input;
    /**
     * True for a run begun by start() and false after a resume; it is passed with every listener
     * call.
     */
    private volatile boolean continuous;
    /**
     * Held for a whole run, so a start right after stop waits here until the old run's thread
     * leaves its current step.
     */
    private final Object runLock = new Object();

    TaskChain(String name, Object data, List<BaseTask<?, ?>> steps) {
        this.name = name;
        this.data = data;
        // Copied, so later changes to the builder's list do not reach a built chain.
        this.steps = new ArrayList<>(steps);
        this.input = data;
    }

    public TaskChain setListener(TaskListener listener) {
        this.listener = listener == null ? new TaskListener() : listener;
        return this;
    }

    /** The chain's name, the key TaskBuilder.cancel takes. */
    public Object getTask() {
        return name;
    }

    public Object getData() {
        return data;
    }

    /** The last finished step's result (the chain's data before any step finished). */
    public Object getResult() {
        return input;
    }

    public int getIndex() {
        return index;
    }

    public int size() {
        return steps.size();
    }

    @Override
    public StageInfo getStartInfo() {
        // Looked up by name: a chain named apply reads the StageInfo of apply.start.
        return StageInfo.get(name + ".start");
    }

    @Override
    public StageInfo getEndInfo() {
        return StageInfo.get(name + ".end");
    }

    public synchronized boolean isRunning() {
        return state.running;
    }

    public synchronized void start() {
        // A start while running never begins a second run.
        if (state.running) {
            // a start while paused goes on
            resume();
            return;
        }
        // A fresh state clears canceled and paused left by an earlier stop or failure. Index and
        // input are kept, so the run continues from the step it stopped at.
        state = new TaskState();
        state.running = true;
        // Captured so the run keeps checking this state even after a later start replaces the
        // field.
        final TaskState runState = state;
        continuous = true;
        ThreadManager.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (runLock) {
                    runSteps(runState);
                }
            }
        });
    }

    public synchronized void stop() {
        // The loop sees canceled only once the current step returns; the step itself is not
        // interrupted here.
        state.canceled = true;
        state.running = false;
        state.paused = false;
    }

    /** Stops and goes back to the first step. */
    public synchronized void reset() {
        stop();
        // input goes back to the chain's data, so the first step gets its original input again.
        index = 0;
        input = data;
    }

    public synchronized void pause() {
        // Only marks the state; runSteps never reads paused, so any waiting has to happen inside
        // the steps.
        if (state.running) state.paused = true;
    }

    public synchronized void resume() {
        // Does nothing unless paused; afterwards, listener calls carry continuous set to false.
        if (!state.paused) return;
        state.paused = false;
        continuous = false;
    }

    public boolean isPaused() {
        return state.paused;
    }

    /** Sends a step's status to the listener (onStatusUpdate, then onStatusChange). */
    public static void report(TaskSource source, final StepStatus status) {
        // Calls from a source that is not a TaskChain are dropped.
        if (source instanceof TaskChain) ((TaskChain) source).report(status);
    }

    /** Sends a download or run progress to the listener. */
    public static void progress(TaskSource source, final float progress, final float total) {
        if (!(source instanceof TaskChain)) return;
        final TaskChain chain = (TaskChain) source;
        // The index is read now, so the progress stays tied to the step that was current at the
        // call even if the post runs later.
        final int i = chain.index;
        chain.post(new Runnable() {
            @Override
            public void run() {
                chain.listener.onProgressUpdate(chain, chain.node(i), i, chain.size(), progress, total, chain.continuous);
            }
        });
    }

    void report(final StepStatus status) {
        // Logged on the calling thread. The index is captured before posting, and the listener
        // gets both calls in one main-thread post, update first.
        LogUtil.debug(name + " " + status);
        final int i = index;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStatusUpdate(TaskChain.this, node(i), status, i, size(), continuous);
                listener.onStatusChange(TaskChain.this, node(i), status, i, size(), continuous);
            }
        });
    }

    <S, E> StepListener<S, E> stepListener() {
        return new Forwarder<>();
    }

    <S, E> StepReporter<S, E> stepReporter() {
        return new Forwarder<>();
    }

    /**
     * One object serves both step-callback forms because both only forward to report. Pause is not
     * forwarded, while resume posts listener.onResume with the complete flag false.
     */
    private class Forwarder<S, E> implements StepListener<S, E>, StepReporter<S, E> {
        @Override
        public void onStep(TaskRunner runner, S startInfo, E endInfo, TaskState state, StepStatus status, boolean running) {
            TaskChain.this.report(status);
        }

        @Override
        public void report(TaskContext context, S startInfo, E endInfo, TaskState state, StepStatus status, boolean running) {
            TaskChain.this.report(status);
        }

        @Override
        public void onPause(TaskSource source, S startInfo, E endInfo, TaskState state, boolean running) {
        }

        @Override
        public void onResume(TaskSource source, S startInfo, E endInfo, TaskState state, boolean running) {
            final int i = index;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResume(TaskChain.this, node(i), i, size(), false, continuous);
                }
            });
        }
    }

    private TaskNode node(int i) {
        // Null past the last step, which is what the completion post uses.
        return i < steps.size() ? new TaskNode(steps.get(i), i) : null;
    }

    private void post(Runnable r) {
        // Every listener call of a chain goes through its ThreadManager group to the main thread.
        ThreadManager.getGroup(this).postToMain(r);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runSteps(TaskState runState) {
        // Checked before each step, so a stop made during a step is seen only after the step
        // returns.
        while (index < steps.size() && runState.running && !runState.canceled) {
            final int i = index;
            BaseTask task = steps.get(i);
            // The task gets its index, source and this run's state before it starts, so its own
            // reports and checks refer to this run.
            task.index = i;
            task.source = this;
            task.state = runState;
            task.running = true;
            final TaskNode node = node(i);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(TaskChain.this, node, i, size(), continuous);
                }
            });
            Object result;
            boolean ok;
            try {
                // prepare, onStart and process all get the same input; canContinue on process's
                // result decides whether the chain goes on.
                Object prepared = task.prepare(this, input);
                task.onStart(this, input, prepared, runState);
                result = task.process(input, prepared, this, (TaskCallback) stepListener());
                ok = task.canContinue(result);
            } catch (Exception e) {
                LogUtil.debug(name + " step " + i + " failed: " + e);
                result = null;
                ok = false;
            }
            task.running = false;
            // A stop during the step wins over its result: onCancel runs, nothing is posted and
            // index stays where it is.
            if (runState.canceled) {
                task.onCancel(this, input, result, runState);
                break;
            }
            // The run ends here with index unchanged, so the next start repeats this step with the
            // same input.
            if (!ok) {
                task.onFail(this, input, result, runState);
                synchronized (this) {
                    runState.running = false;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(TaskChain.this, node, i, size(), continuous);
                    }
                });
                return;
            }
            task.progress = 1;
            task.onSucceed(this, input, result, runState);
            synchronized (this) {
                // Checked again under the lock, so a stop that arrived after the earlier check
                // does not advance the chain.
                if (!runState.canceled) {
                    input = result;
                    index = i + 1;
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(TaskChain.this, node, i, size(), continuous);
                }
            });
        }
        synchronized (this) {
            // A cancelled run ends silently, with no completion post.
            if (runState.canceled) return;
            runState.running = false;
        }
        // Example: with 3 steps that all succeed, index is 3 and the listener gets onResume, then
        // onComplete, with a null node at position 3 of 3. A chain with no steps completes at once
        // at 0 of 0.
        if (index >= steps.size()) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onResume(TaskChain.this, null, size(), size(), true, continuous);
                    listener.onComplete(TaskChain.this, null, size(), size(), true, continuous);
                }
            });
        }
    }
}
