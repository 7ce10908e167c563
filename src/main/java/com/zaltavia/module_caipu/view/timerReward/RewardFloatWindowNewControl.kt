/*
 * Wraps a reward timer for one id, creating a Timer and, only for bus data, a reward control that
 * shares that timer, the float window and the callback. Timer listener registration and intercept
 * filters pass straight through to the timer. Starting runs the control and then reports the id to
 * the callback, and destroying tears down the control and allows a later start.
 */
package com.zaltavia.module_caipu.view.timerReward

import androidx.fragment.app.FragmentActivity

import com.zaltavia.module_caipu.data.FoodDataDetailData

class RewardFloatWindowNewControl(
    val activity: FragmentActivity,
    val data: Any,
    override val callback: ITimerFloat.Callback,
    private val floatWindow: TimerRewardFloatNewWindow,
    val id: String) : IRewardInterface, ITimer.Callback {
    /**
     * Declared before control because initializers run in order, so the init block can pass this
     * timer to the reward control.
     */
    private val timer: ITimer = Timer(activity, callback, id)
    private val control: IRewardControl?
    var isStarted: Boolean = false
        private set

    init {
        // Only bus data currently has a reward control
        control = if (data is FoodDataDetailData.BusData) {
            NewsRewardNewControl(activity, data, callback, floatWindow, timer)
        } else {
            null
        }
    }

    fun getAvailableTime(): Long = timer.availableTime

    override fun registerTimerCallback(callback: ITimer.Callback) {
        timer.registerTimerCallback(callback)
    }

    override fun unregisterTimerCallback(callback: ITimer.Callback) {
        timer.unregisterTimerCallback(callback)
    }

    fun destroy() {
        // Clearing the flag first lets a later start call run the control and callback again.
        isStarted = false
        control?.destroy()
    }

    override fun start() {
        // Repeated start calls do nothing, so onStart fires at most once per start cycle.
        if (isStarted) return
        isStarted = true
        control?.start()
        callback.onStart(id)

    }

    fun addTimerInterceptFilter(filter: (Long) -> Boolean): (Long) -> Boolean =
        timer.addInterceptFilter(filter)
}
