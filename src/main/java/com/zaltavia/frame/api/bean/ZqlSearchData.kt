/*
 * total is the full match count while records holds one page; id and amount stay unparsed strings.
 */
package com.zaltavia.frame.api.bean

/**
 * A task-hall search result; amount is in cents.
 */
data class ZqlSearchData(
    val total: Int,
    val records: List<Records>
) {
    data class Records(
        val id: String,
        val title: String,
        val amount: String,
        val icon: String?
    )
}
