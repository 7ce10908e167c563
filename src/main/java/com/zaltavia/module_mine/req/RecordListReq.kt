package com.zaltavia.module_mine.req

/** Body of `coinDetail` / `balanceDetail`: the page to load (1 = first). */
data class RecordListReq(var pageNum: Int)
