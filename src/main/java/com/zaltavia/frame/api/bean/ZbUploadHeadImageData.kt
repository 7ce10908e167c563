package com.zaltavia.frame.api.bean

/**
 * An uploaded image: its path on the resource host.
 */
data class ZbUploadHeadImageData(
    val path: String
)
