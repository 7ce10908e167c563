/*
 * Holds just the two VIP flags, one for each side of an order.
 */
package com.zaltavia.frame.api.bean

class ZbUserVipInfoData(
    val is_user_vip: Boolean,// 是否接单方vip
    val is_employer_vip: Boolean// 是否发单方vip
)
