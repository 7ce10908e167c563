package com.zaltavia.module_caipu.view.timerReward

import android.app.Activity

/** The newer reading-reward float (package, tips and claim text over the ring): same window handling. */
class TimerRewardFloatNewWindow(activity: Activity, callback: ITimerFloat.Callback? = null) :
    TimerRewardFloatWindow(activity, callback)
