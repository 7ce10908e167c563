/*
 * Callbacks that the reward float sends out; both have empty defaults, so listeners override only
 * what they use.
 */
package com.zaltavia.module_caipu.view.timerReward

/** The float window of the reading reward. */
interface ITimerFloat {
    interface Callback {
        /** The reward of page [id] started. */
        fun onStart(id: String) {}

        /** The user tapped the float. */
        fun onFloatClick() {}
    }
}
