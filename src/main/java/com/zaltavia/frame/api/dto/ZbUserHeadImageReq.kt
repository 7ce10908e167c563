package com.zaltavia.frame.api.dto

/**
 * Sets the crowd user's head image to an uploaded image URL.
 */
data class ZbUserHeadImageReq(val head_img: String)
