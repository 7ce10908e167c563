/*
 * Holds three flags that are written within this package and read through getters; volatile makes
 * each write visible to other threads without locking.
 */
package com.yj.mcsdk.task;

/** Run flags of a chain, read by its tasks from their worker thread. */
public class TaskState {
    volatile boolean running;
    volatile boolean canceled;
    volatile boolean paused;

    public boolean isRunning() {
        return running;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isPaused() {
        return paused;
    }
}
