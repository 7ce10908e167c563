/*
 * Runs a named task chain on one shared background HandlerThread and passes step events on to
 * registered listeners. post throttles repeat calls per chain name, stops whichever chain is
 * current, and queues a TaskRunnable tagged with a new run id. Only the newest id proceeds: it
 * registers the chain, makes it current, applies the ChainStarter config, then finishes or resets
 * the state. The static current field and run counter are shared by all instances.
 */
package com.yj.zbsdk.task;

import android.os.HandlerThread;
import android.os.Message;

import com.yj.zbsdk.storage.ContextInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskContext2<T> {

    private static final String CACHE_PREFIX = "mc_task_";
    private static final String CACHE_NAME = "mc_task";
    private static final String CACHE_VERSION_KEY = "mc_version";
    static TaskContext2<?> current;
    private static long minIntervalMs = 400;// 单位毫秒 防高频执行
    /**
     * The thread name is just the class-load time in milliseconds. The thread is started in the
     * static block before its looper is taken, because a HandlerThread that has not started has no
     * looper to give.
     */
    private static HandlerThread workerThread = new HandlerThread("" + System.currentTimeMillis());
    private static TaskHandler handler;
    /**
     * One counter serves every chain, so a post on any chain also cancels the runs still queued
     * for the others.
     */
    private static AtomicInteger latestRunId = new AtomicInteger();
    /**
     * Holds the last accepted post time for each chain name; rejected posts don't update it.
     */
    private static final Map<String, Long> lastRunTimes = new ConcurrentHashMap<>();
    static {
        workerThread.start();
        handler = new TaskHandler(workerThread.getLooper());
    }

    final TaskContext state = new TaskContext();
    private ChainStarter<T> config;
    private List<TaskCallbacks> listeners = Collections.synchronizedList(new ArrayList<TaskCallbacks>());
    /**
     * Forwards each event to the listeners in the order they were added. A null entry stops the
     * loop, so listeners added after it receive nothing.
     */
    TaskCallbacks dispatcher = new TaskCallbacks() {
        @Override
        public void onStepDone(TaskContext2 task, TaskContext state, int id, int statusId, boolean completed) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onStepDone(task, state, id, statusId, completed);
            }
        }

        @Override
        public void onBeforeStep(TaskContext2 task, TaskContext state, int id, int statusId, boolean paused) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onBeforeStep(task, state, id, statusId, paused);
            }
        }

        @Override
        public void onStepDoneWithFlag(TaskContext2 task, TaskContext state, int id, int statusId, boolean paused, boolean completed) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onStepDoneWithFlag(task, state, id, statusId, paused, completed);
            }
        }

        @Override
        public void onAfterStep(TaskContext2 task, TaskContext state, int id, int statusId, boolean paused) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onAfterStep(task, state, id, statusId, paused);
            }
        }

        @Override
        public void onStepProgress(TaskContext2 task, TaskContext state, int id, int statusId, float progress, float progressMax, boolean completed) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onStepProgress(task, state, id, statusId, progress, progressMax, completed);
            }
        }

        @Override
        public void onStepStatus(TaskContext2 task, TaskContext state, StepStatus status, int id, int statusId, boolean completed) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onStepStatus(task, state, status, id, statusId, completed);
            }
        }

        @Override
        public void onBeforeStepWithFlag(TaskContext2 task, TaskContext state, int id, int statusId, boolean completed, boolean flag) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onBeforeStepWithFlag(task, state, id, statusId, completed, flag);
            }
        }

        @Override
        public void onStepFailed(TaskContext2 task, TaskContext state, int id, int statusId, boolean completed) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onStepFailed(task, state, id, statusId, completed);
            }
        }

        @Override
        public void onStepProgressBefore(TaskContext2 task, TaskContext state, int id, int statusId, float progress, float progressMax, boolean completed) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onStepProgressBefore(task, state, id, statusId, progress, progressMax, completed);
            }
        }

        @Override
        public void onBeforeStatus(TaskContext2 task, TaskContext state, StepStatus status, int id, int statusId, boolean completed) {
            for (TaskCallbacks taskCallbacks : listeners) {
                if (taskCallbacks == null) {
                    break;
                }
                taskCallbacks.onBeforeStatus(task, state, status, id, statusId, completed);
            }
        }
    };

    /**
     * Each new context checks the stored cache version before first use, which may clear this
     * chain's stored data, and then sets its state to idle.
     */
    TaskContext2(ChainStarter<T> cfg) {
        config = cfg;
        initialize();
    }

    public String getKey() {
        return config.name;
    }

    ContextInitializer getTaskPrefs() {
        // Each chain name gets its own preferences store, while getGlobalPrefs returns one store
        // shared by all chains.
        return ContextInitializer.forName(CACHE_PREFIX + getKey());
    }

    ContextInitializer getGlobalPrefs() {
        return ContextInitializer.forName(CACHE_NAME);
    }

    public TaskContext2<T> addListener(TaskCallbacks listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Unlike the dispatcher loops, this skips null listeners instead of ending the walk.
     */
    void bindTask(Task task) {
        dispatcher.task = task;
        for (TaskCallbacks listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.task = task;
        }
    }

    public static void setMinInterval(long millis) {
        // Values of 100 ms or less are ignored and the previous window is kept, so passing 50
        // leaves the default 400 in place.
        if (millis <= 100) {
            return;
        }
        minIntervalMs = millis;
    }

    public boolean isEnabled() {
        return config.isEnabled();
    }

    private void initialize() {
        checkCacheVersion();
        state.reset();
    }

    // Drops all cached task data when the stored cache version differs
    private void checkCacheVersion() {
        // Any stored version other than 204, including a missing one read as 0, clears both the
        // shared store and this chain's store. The version is written after the clear so that it
        // survives.
        if (getGlobalPrefs().getInt(CACHE_VERSION_KEY, 0) != 204) {
            getGlobalPrefs().edit().clear().commit();
            getTaskPrefs().edit().clear().commit();
        }
        getGlobalPrefs().edit().putInt(CACHE_VERSION_KEY, 204).commit();
    }

    static void quitWorker() {
        workerThread.quit();
    }

    public synchronized void clearCache() {
        config.reset();
        getTaskPrefs().edit().clear().commit();
    }

    public synchronized void post() {
        String key = getKey();
        Long lastTime = lastRunTimes.get(key);
        // With the 400 ms window, a post at 1000 ms is accepted, one at 1300 ms is dropped, and
        // one at 1400 ms goes through.
        if (lastTime != null && System.currentTimeMillis() - lastTime < minIntervalMs) {
            return;
        } else {
            lastRunTimes.put(key, System.currentTimeMillis());
        }
        // Any current chain still marked running is stopped first, including this one when it is
        // posted again.
        if (current != null && current.state.isRunning()) {
            current.stop();
        }
        if (this == current) {
            config.markQueued();
        }
        TaskRunnable r = new TaskRunnable(this, latestRunId.incrementAndGet());
        // Message.obtain with a Runnable sets it as the message's callback, and obj also carries
        // this context to the handler.
        Message msg = Message.obtain(handler, r);
        msg.obj = this;
        msg.sendToTarget();
    }

    public boolean isPaused() {
        return state.isPaused();
    }

    public void pause() {
        // Pause and resume only flip the paused bit, and both persist the config afterwards.
        state.pause();
        config.persist();
    }

    public void resume() {
        state.resume();
        config.persist();
    }

    /**
     * 停止运行
     */
    public void stop() {
        // Stopping a chain that isn't running does nothing, so the config is neither persisted nor
        // released.
        if (state.isNotRunning()) {
            return;
        }
        state.stop();
        config.persist();
        config.release();
    }

    /**
     * 重置运行状态
     */
    public void reset() {
        state.reset();
        config.persist();
    }

    private void finish() {
        state.finish();
        config.persist();
    }

    // Names TaskChain uses for the dispatcher and the state.
    final TaskCallbacks callbacks = dispatcher;
    final TaskContext context = state;

    void setTask(Task task) {
        bindTask(task);
    }

    void restart() {
        post();
    }

    /** Runs the chain (on the worker thread). */
    public void execute() {
        post();
    }

    public void start() {
        post();
    }

    /** Stops the chain running now, if any. */
    static void cancelAll() {
        // Reads the static field once, so a change to current from another thread cannot null it
        // between the check and the call.
        TaskContext2<?> cur = current;
        if (cur != null) cur.stop();
    }

    void onCompleted() {

    }

    private static class TaskRunnable implements Runnable {

        private TaskContext2<?> task;
        private int runId;

        private TaskRunnable(TaskContext2<?> task, int runId) {
            this.task = task;
            this.runId = runId;
        }

        @Override
        public void run() {
            // A newer post has been made on some chain since this run was queued, so this run is
            // dropped.
            if (latestRunId.get() != runId) {
                return;
            }
            TaskRegistry.putTask(task.getKey(), task);
            // Makes this chain the one that later posts will stop, then marks it running before
            // the config is applied.
            current = task;
            current.state.start();
            task.config.apply(false);
            // Enabled is checked after apply(false) has run. An enabled chain ends finished and
            // persisted; otherwise the state returns to idle without persisting.
            if (task.isEnabled()) {
                task.finish();
            } else {
                current.state.reset();
            }
        }
    }
}
