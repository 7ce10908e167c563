/*
 * Wraps one user's base account record in a single busData field; unlike the nested data class,
 * the wrapper gets no generated equals, copy or toString.
 */
package com.zaltavia.frame.api.bean

class  UserBaseInfoRsp(
    val busData: BusData
){
    /**
     * Money amounts such as balance and coin_balance are held as strings, not numbers.
     */
    data class BusData(
        val active_days: Int,
        val app_id: Int,
        val balance: String,
        val coin_balance: String,
        val headimgurl: String,
        val id: Long,
        val invitation_balance: String,
        val invitation_withdraw: String,
        val is_lock: Int,
        val nickname: String,
        val register_time: String,
        val status: Int,
        val withdrawal_coupon_balance: String,
        val withdrawal_coupon_total: String,
        val can_input_invite_code: Boolean,// 是否还能填写邀请码
        val can_input_invite_time: Long,// 填写邀请码的有效时长
        val openid:String,
        val union_id:String
    )
}
