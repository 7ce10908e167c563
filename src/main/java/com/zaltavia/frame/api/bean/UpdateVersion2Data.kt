package com.zaltavia.frame.api.bean

/**
 * The latest app version (second form, read as busData).
 */
data class UpdateVersion2Data(
    val version_number: Int,
    val version: String,
    val content: String,
    val apk_url: String,
    val update_type: Int
)
