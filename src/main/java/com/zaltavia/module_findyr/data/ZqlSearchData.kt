/*
 * hasNext drives paging in CrowdsourcingTaskAllFragment: true completes the load and moves to the
 * next page, and false ends load-more. A record without amount keeps "0", which shows as "0.00".
 */
package com.zaltavia.module_findyr.data

/**
 * One page of the crowd-sourcing task hall search (task/api/search); amount is in cents.
 */
data class ZqlSearchData(
    val total: Int = 0,
    val page: Int = 1,
    val pageSize: Int = 0,
    val hasNext: Boolean = false,
    val records: List<Records> = ArrayList()
) {
    data class Records(
        val id: String = "",
        val title: String = "",
        val amount: String = "0",
        val icon: String? = null,
        val keyword: String? = null,
        val typeName: String? = null,
        val surplusNum: Int = 0
    )
}
