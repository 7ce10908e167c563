package com.zaltavia.module_news.req

/** BusParam of api/News/getnewsbycategory: the channel id and the page (from 1). */
data class NewsListReq(val id: String, val page: Int = 1)
