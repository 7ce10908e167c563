package com.zaltavia.module_video.req

/** BusParam of getVideosByCategory. */
data class VideoReq(val categoryId: String)
