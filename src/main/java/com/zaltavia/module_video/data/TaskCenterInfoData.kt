package com.zaltavia.module_video.data

/** Reply of VideoApi.getTaskCenterInfo (declared, not called; the sheet uses CommonService). */
data class TaskCenterInfoData(val busData: Any?)
