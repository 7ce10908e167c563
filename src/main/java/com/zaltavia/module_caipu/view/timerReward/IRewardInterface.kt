/*
 * Lets a screen pass float events to the reward, watch its timer through callbacks and start it.
 */
package com.zaltavia.module_caipu.view.timerReward

/** A page's reading reward as its screen sees it: its float callback, its timer's callbacks and start. */
interface IRewardInterface {
    val callback: ITimerFloat.Callback
    fun registerTimerCallback(callback: ITimer.Callback)
    fun unregisterTimerCallback(callback: ITimer.Callback)
    fun start()
}
