/*
 * Defines a countdown that owners set up through time and progress and control with start, stop
 * and resume, while observers follow its state through Callback.
 */
package com.zaltavia.module_video.view.timerReward

/**
 * The watch timer: runs [time] seconds from [progress], reporting ticks, end and teardown to the
 * registered callbacks.
 */
interface ITimer {
    var time: Int
    var progress: Float
    val isStarted: Boolean

    fun registerTimerCallback(callback: Callback)
    fun startTimer()
    fun stopTimer()
    fun resumeTimer()

    /**
     * The totals and the id are passed to every event so that one callback can serve several
     * timers.
     */
    interface Callback {
        fun onTimerStart(total: Float, totalTime: Float, id: String)
        fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String)
        fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String)
        fun onTimerEnd(total: Float, totalTime: Float, id: String)
    }
}
