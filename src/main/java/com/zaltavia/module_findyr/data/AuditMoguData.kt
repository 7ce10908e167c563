/*
 * One audit order row for a task; every field has a default, so an empty instance can be built
 * with no arguments.
 */
package com.zaltavia.module_findyr.data

data class AuditMoguData(
    val id: Int = 0,
    val title: String = "",//任务名称
    val created_at: String = "",//创建时间
    val order_no: String = "",//订单号
    val price: Double = 0.0,
    val status: Int = 0,
    val type: String = ""
)
