package com.zaltavia.module_video.data

/** Reply of VideoApi.getTimerCoin (declared, not called). */
data class ReceiveTimeCoinsData(val busData: Any?)
