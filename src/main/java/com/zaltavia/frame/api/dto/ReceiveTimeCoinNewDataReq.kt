package com.zaltavia.frame.api.dto

/**
 * Claims the timed coin `id`; `multiple` is the reward multiple (0 or 1 = plain), `type` the
 * reward kind and `ext` an optional extra value.
 */
data class ReceiveTimeCoinNewDataReq @JvmOverloads constructor(
    val id: Int,
    val multiple: Int = 0,
    val type: Int = 0,
    val ext: String? = null
)
