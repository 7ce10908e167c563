package com.zaltavia.module_findyr.data

/**
 * A YuWan try-play order under audit; every field has a default for responses that leave it out.
 */
data class AuditYuWanData(
    val id: Int = 0,
    val title: String = "",
    val created_at: String = "",
    val order_no: String = "",
    val price: Double = 0.0,
    val status: Int = 0,
    val type: String = ""
)
