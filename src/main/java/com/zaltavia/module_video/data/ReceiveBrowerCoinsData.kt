package com.zaltavia.module_video.data

/** Reply of VideoApi.claimBrowseRewardClick (declared, not called). */
data class ReceiveBrowerCoinsData(val busData: Any?)
