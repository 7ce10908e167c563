package com.zaltavia.module_caipu.data

/** Answer of /api/Category/hotsearchcatetories: the hot search words. */
data class SearchHotData(val busData: ArrayList<String>)
