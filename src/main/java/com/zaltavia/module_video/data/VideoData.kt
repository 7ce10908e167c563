package com.zaltavia.module_video.data

import java.io.Serializable

/**
 * One video of a category list (getVideosByCategory). Ad placeholder rows are built as
 * VideoData(null, …, 0L, …, false, true, null): isAd = true marks them.
 */
data class VideoData(
    val id: String?,
    val title: String?,
    val bsyImgUrl: String?,
    val bsyUrl: String?,
    val categoryId: String?,
    val watchCount: Long = 0L,
    val author: String?,
    val authorImg: String?,
    val duration: String?,
    val createTime: String?,
    val description: String?,
    val tags: String?,
    val source: String?,
    var isLike: Boolean = false,
    val isAd: Boolean = false,
    val adData: Any?
) : Serializable {
    /** Like count shown on the row; changed locally by the like button. */
    var favorites: Int = 0
}
