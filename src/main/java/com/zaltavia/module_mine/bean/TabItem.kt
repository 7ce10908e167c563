package com.zaltavia.module_mine.bean

/** A tab of the income detail pager: its record type ("1" cash, "2" coins) and title. */
data class TabItem(val type: String, val title: String)
