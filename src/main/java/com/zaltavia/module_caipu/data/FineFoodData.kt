package com.zaltavia.module_caipu.data

/** One comment of the general comment list (generalcommentinfo) shown in FineFoodDialog. */
data class FineFoodData(
    val userName: String? = "",
    val header: String? = "",
    val content: String? = "",
    val likeCount: String? = ""
)
