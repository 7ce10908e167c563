package com.zaltavia.frame.api.dto

/**
 * A task-hall search: sale id, partner (user) id, sign = md5("saleId-partId&key"), page, page size,
 * sort and category.
 */
data class ZqlHomeSearchREQ(
    val saleId: String,
    val partId: String,
    val sign: String,
    val page: String,
    val pageSize: String,
    val sort: String,
    val category: String
)
