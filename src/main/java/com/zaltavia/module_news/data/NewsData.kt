package com.zaltavia.module_news.data

import java.io.Serializable

/**
 * One row of a channel's feed (api/News/getnewsbycategory): a news item (title, source, time,
 * cover images, contentUrl opened by NewsDetailsActivity), or an ad placeholder row the list
 * fragment inserts (isAd = true, adPosition = the row's 1-based slot).
 */
data class NewsData(
    var id: String = "",
    var title: String = "",
    var source: String = "",
    var publishTime: String = "",
    var images: ArrayList<String>? = null,
    var contentUrl: String = "",
    var adPosition: Int = 0,
    var isAd: Boolean = false
) : Serializable
