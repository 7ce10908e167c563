package com.zaltavia.module_video.req

/** BusParam of getGeneralCategory (the short-video feed). */
data class ShortVideoReq(val page: Int, val isFrequent: Int)
