/*
 * Drives one page's reading round by posting a Runnable every STEP_MS on the main looper.
 * startTimer opens a round and sends start callbacks. Each tick consults the filters and adds one
 * second of progress, and reaching time ends the round and resets progress. pauseTimer and
 * resumeTimer only stop and restart the posting, while stopTimer ends the round early and reports
 * destroy with the progress reached.
 */
package com.zaltavia.module_caipu.view.timerReward

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * The reading timer of page [id] on [activity]'s main looper: one tick a second; a tick counts
 * only while every intercept filter agrees; stops by itself when the activity finishes.
 */
class Timer(private val activity: Activity, private val floatCallback: ITimerFloat.Callback, private val id: String) : ITimer {
    private var time = 0
    private var progress = 0f
    /**
     * started stays true while a round is open, even when paused; running is true only while ticks
     * are being posted.
     */
    private var started = false
    private var running = false
    private val callbacks = ArrayList<ITimer.Callback>()
    private val filters = ArrayList<(Long) -> Boolean>()
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            if (activity.isFinishing) {
                stopTimer()
                return
            }
            val total = time.toFloat()
            // The lists are copied before iterating, so a callback or filter may add or remove
            // listeners during dispatch. A refused tick adds nothing but still reschedules, so
            // counting resumes when the filters agree again.
            if (filters.toList().all { it(progress.toLong()) }) {
                progress += 1f
                callbacks.toList().forEach { it.onTimerTick(progress.coerceAtMost(total), total, total, id) }
                // With time 30 and progress 29, this tick reaches 30, reports 30 of 30, then ends
                // the round and resets progress to 0.
                if (progress >= total) {
                    running = false
                    started = false
                    progress = 0f
                    callbacks.toList().forEach { it.onTimerEnd(total, total, id) }
                    return
                }
            }
            handler.postDelayed(this, STEP_MS)
        }
    }

    override val availableTime: Long
        get() = (time - progress).toLong().coerceAtLeast(0)

    override fun registerTimerCallback(callback: ITimer.Callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    override fun unregisterTimerCallback(callback: ITimer.Callback) {
        callbacks.remove(callback)
    }

    override fun addInterceptFilter(filter: (Long) -> Boolean): (Long) -> Boolean {
        filters.add(filter)
        return filter
    }

    override fun isStarted(): Boolean = started

    override fun setTime(time: Int) {
        this.time = time
    }

    override fun setProgress(progress: Float) {
        this.progress = progress
    }

    override fun startTimer() {
        handler.removeCallbacks(tick)
        // Progress outside the range from 0 up to time restarts at 0, as with 30 of 30; with time
        // 0 the first tick ends the round.
        if (progress < 0f || progress >= time) progress = 0f
        started = true
        running = true
        val total = time.toFloat()
        callbacks.toList().forEach { it.onTimerStart(total, total, id) }
        floatCallback.onStart(id)
        handler.postDelayed(tick, STEP_MS)
    }

    override fun pauseTimer() {
        running = false
        handler.removeCallbacks(tick)
    }

    override fun resumeTimer() {
        if (!started) {
            startTimer()
            return
        }
        if (running) return
        running = true
        handler.postDelayed(tick, STEP_MS)
    }

    override fun stopTimer() {
        val wasStarted = started
        running = false
        started = false
        handler.removeCallbacks(tick)
        if (wasStarted) {
            val total = time.toFloat()
            callbacks.toList().forEach { it.onTimerDestroy(progress, total, total, id) }
        }
    }

    companion object {
        const val STEP_MS = 1000L
    }
}
