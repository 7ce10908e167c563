package com.zaltavia.module_news.data

import java.io.Serializable

/**
 * One news channel from config/news: its id (sent back as NewsListReq.id) and title; isSlect marks
 * the channel shown as selected in the all-channels dialog.
 */
data class ChannelData(
    var id: String = "",
    var name: String = "",
    var isSlect: Boolean = false
) : Serializable
