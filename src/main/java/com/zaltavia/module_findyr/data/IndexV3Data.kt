package com.zaltavia.module_findyr.data

/**
 * The make-money index (indexV3/indexV4): the WeChat open id (empty = not bound), whether the
 * user has withdrawn, the three tutorial videos and the order of the task tabs
 * (1 search, 2 try-play, 3 crowd-sourcing, 4 DuoYou games).
 */
data class IndexV3Data(
    val openid: String = "",
    val has_withdraw: Boolean = false,
    val new_user_video1: String = "",
    val new_user_video2: String = "",
    val new_user_video3: String = "",
    val order: List<Int> = ArrayList(),
    val balance: String = ""
)
