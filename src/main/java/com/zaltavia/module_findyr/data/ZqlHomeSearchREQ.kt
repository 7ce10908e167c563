package com.zaltavia.module_findyr.data

/**
 * Body of the task hall search: sale id, partner (user) id, sign = md5("saleId-partId&key"),
 * page, page size, group (tab) code and sort order.
 */
data class ZqlHomeSearchREQ(
    val saleId: String,
    val partId: String,
    val sign: String,
    val page: String,
    val pageSize: String,
    val groupCode: String?,
    val orderBy: String?
)
