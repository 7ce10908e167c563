package com.zaltavia.module_video.req

/** BusParam of getVideoList (/api/Video/videolist): page and content type ("视频"). */
data class VideoCategoryReq(val page: Int, val type: String)
