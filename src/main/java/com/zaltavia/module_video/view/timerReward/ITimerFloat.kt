/*
 * Float-window contract; only its click callback is declared.
 */
package com.zaltavia.module_video.view.timerReward

/** The float window of the watch reward. */
interface ITimerFloat {
    /** Told when the user taps the float window's box. */
    interface Callback {
        /**
         * The default body lets implementers skip it.
         */
        fun onFloatClick() {}
    }
}
