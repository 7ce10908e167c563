package com.zaltavia.module_video.data

/** Reply of VideoApi.completeNewUserTask (declared, not called). */
data class CompleteNewerTaskData(val busData: Any?)
