/*
 * Unlike most answers, this carries its own code and msg beside the task list, so RxAdapter's
 * RespDTO code check never applies to it and callers must test code themselves.
 */
package com.zaltavia.frame.api.bean

/**
 * A page of the crowd employer's tasks (not wrapped in RespDTO).
 */
data class ZbTaskListData(
    val code: Int,
    val msg: String?,
    val data: List<Data>
) {
    data class Data(
        val id: Int,
        val task_no: String,
        val title: String,
        val price: String,
        val status: Int,
        val surplus_num: Int,
        val total_num: Int,
        val created_at: String?
    )
}
