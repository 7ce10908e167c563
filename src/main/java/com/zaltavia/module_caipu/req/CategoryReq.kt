/*
 * Carries category name, title and paging values for one list request.
 */
package com.zaltavia.module_caipu.req

import java.io.Serializable

/**
 * Only pageNum is mutable; it starts at 1, with 20 items per page.
 */
data class CategoryReq(
    val categoryName: String? = "",
    var pageNum: Int = 1,
    val pageSize: Int = 20,
    val title: String? = ""
): Serializable
