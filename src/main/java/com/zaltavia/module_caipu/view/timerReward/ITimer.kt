/*
 * Declares the reading-timer contract that Timer implements and the callbacks it reports through.
 * Every callback method has an empty default, so a listener overrides only the events it needs.
 */
package com.zaltavia.module_caipu.view.timerReward

/**
 * The reading timer: counts [setTime] seconds from [setProgress] (seconds already read),
 * reporting start, ticks, end and teardown to the registered callbacks. Intercept filters see
 * each tick's elapsed seconds; a tick counts only when every filter returns true.
 */
interface ITimer {
    /** Seconds left of the current round. */
    val availableTime: Long

    fun registerTimerCallback(callback: Callback)
    fun unregisterTimerCallback(callback: Callback)
    /**
     * The filter is returned as given, so the caller can keep a reference to it.
     */
    fun addInterceptFilter(filter: (Long) -> Boolean): (Long) -> Boolean
    fun isStarted(): Boolean
    fun setTime(time: Int)
    fun setProgress(progress: Float)
    fun startTimer()
    fun pauseTimer()
    fun resumeTimer()
    fun stopTimer()

    interface Callback {
        fun onTimerStart(total: Float, totalTime: Float, id: String) {}
        fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {}
        fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {}
        fun onTimerEnd(total: Float, totalTime: Float, id: String) {}
    }

    companion object {
        /** Whole seconds of a progress value (progress is counted in seconds). */
        fun getTimeFrmProgress(progress: Float): Double = Math.round(progress).toDouble()
    }
}
