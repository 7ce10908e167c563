/*
 * Holds a chain's run state as bit flags plus step counters, and every access is synchronized on
 * the instance. start, finish and reset replace the whole value, while pause, resume and stop set
 * or clear single bits, so a paused chain that is stopped stays paused.
 */
package com.yj.zbsdk.task;

import android.util.SparseArray;

public class TaskContext {
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_FINISHED = 16;

    public final TaskContext self = this;

    /**
     * Example: start gives 1, pause makes it 3, stop makes it 2 and resume makes it 0; finish
     * gives 16, which reads as finished but not running.
     */
    private volatile int state = STATE_IDLE;
    private volatile int currentStep = 0;
    private volatile int stepCount = 0;
    private SparseArray<Object> extras = new SparseArray<>();

    synchronized void setCurrentStep(int step) {
        currentStep = step;
    }

    synchronized void setStepCount(int count) {
        stepCount = count;
    }

    public synchronized void pause() {
        state |= STATE_PAUSED;
    }

    public synchronized void resume() {
        state &= ~STATE_PAUSED;
    }

    public synchronized void stop() {
        state &= ~STATE_RUNNING;
    }

    public synchronized void start() {
        state = STATE_RUNNING;
    }

    public synchronized void finish() {
        state = STATE_FINISHED;
    }

    public synchronized void reset() {
        state = STATE_IDLE;
    }

    private synchronized boolean hasFlag(int flag) {
        return (flag & state) != 0;
    }

    public synchronized boolean isPaused() {
        return hasFlag(STATE_PAUSED);
    }

    public synchronized boolean isNotPaused() {
        return !isPaused();
    }

    public synchronized boolean isRunning() {
        return hasFlag(STATE_RUNNING);
    }

    public synchronized boolean isNotRunning() {
        return !hasFlag(STATE_RUNNING);
    }

    public synchronized boolean isStarted() {
        return isRunning();
    }

    /**
     * States set through these methods never have both the finished and running bits, so this
     * matches isRunning.
     */
    public synchronized boolean isAlive() {
        return isRunning() && !isFinished();
    }

    public synchronized boolean isFinished() {
        return hasFlag(STATE_FINISHED);
    }

    @Override
    public String toString() {
        return "State{" +
                "state=" + state +
                ", currentStep=" + currentStep +
                '}';
    }
}
