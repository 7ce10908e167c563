/*
 * Counts watched seconds with a self-reposting Handler runnable on the main looper. Start or
 * resume posts a tick; each tick adds 0.1 to progress, notifies the callbacks and posts the next
 * one until progress reaches time. isStarted and isRunning separate a pause, where progress is
 * kept, from an end or a stop.
 */
package com.zaltavia.module_video.view.timerReward

import android.os.Handler
import android.os.Looper

/**
 * The watch timer behind the reward float: counts [time] seconds on the main looper in steps of
 * [STEP_MS], from [progress] (seconds already watched), and reports start, ticks, end and
 * teardown to the registered callbacks. [id] names the page it counts for.
 */
class RewardTimer(private val id: String = "") : ITimer {
    /**
     * With time 0, the first tick already reaches the total and ends the run.
     */
    override var time: Int = 0
    override var progress: Float = 0f
    override var isStarted: Boolean = false
        private set

    /** True while counting (between start/resume and stop or end). */
    var isRunning: Boolean = false
        private set

    /**
     * Always iterated over a copy, so a callback may register another during a notification.
     */
    private val callbacks = ArrayList<ITimer.Callback>()
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            if (!isRunning) return
            val total = time.toFloat()
            progress += STEP_MS / 1000f
            // Example: time 30 ends after about 300 ticks; progress is clamped to the total, so
            // small float drift doesn't matter.
            if (progress >= total) {
                progress = total
                isRunning = false
                isStarted = false
                callbacks.toList().forEach { it.onTimerTick(progress, total, total, id) }
                callbacks.toList().forEach { it.onTimerEnd(total, total, id) }
                // Reset after the end callbacks, which have already seen progress equal to total,
                // so the next start counts from zero.
                progress = 0f
                return
            }
            callbacks.toList().forEach { it.onTimerTick(progress, total, total, id) }
            handler.postDelayed(this, STEP_MS)
        }
    }

    override fun registerTimerCallback(callback: ITimer.Callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    override fun startTimer() {
        handler.removeCallbacks(tick)
        // Out-of-range progress restarts from 0; a partial progress below time is kept.
        if (progress < 0f || progress >= time) progress = 0f
        isStarted = true
        isRunning = true
        val total = time.toFloat()
        callbacks.toList().forEach { it.onTimerStart(total, total, id) }
        handler.removeCallbacks(tick)
        if (isRunning) handler.postDelayed(tick, STEP_MS)
    }

    /** Pauses counting; [resumeTimer] goes on from the same progress. */
    fun pauseTimer() {
        // isStarted stays true, which is how resumeTimer tells a pause from an end.
        isRunning = false
        handler.removeCallbacks(tick)
    }

    override fun resumeTimer() {
        // A timer never started, or one that ended or stopped, goes through startTimer and fires
        // onTimerStart again.
        if (!isStarted) {
            startTimer()
            return
        }
        // Already counting, so no second tick chain is posted.
        if (isRunning) return
        isRunning = true
        handler.postDelayed(tick, STEP_MS)
    }

    override fun stopTimer() {
        val wasStarted = isStarted
        isRunning = false
        isStarted = false
        handler.removeCallbacks(tick)
        // onTimerDestroy fires only for a running or paused run and carries the progress reached;
        // progress is not reset here.
        if (wasStarted) {
            val total = time.toFloat()
            callbacks.toList().forEach { it.onTimerDestroy(progress, total, total, id) }
        }
    }

    companion object {
        /**
         * The tick interval in ms; divided by 1000, it is also the seconds added per tick.
         */
        const val STEP_MS = 100L
    }
}
