/*
 * Ties a reward flow's work to when a page is shown and gone.
 */
package com.zaltavia.module_caipu.view.timerReward

/** A reading-reward flow bound to a page: start it when the page shows, destroy it when it goes. */
interface IRewardControl {
    fun start()
    fun destroy()
}
