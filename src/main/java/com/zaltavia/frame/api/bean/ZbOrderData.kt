package com.zaltavia.frame.api.bean

/**
 * A crowd order created; its id is paid through /wechat/pay/{id}.
 */
data class ZbOrderData(
    val id: Int,
    val order_no: String?,
    val amount: String?
)
