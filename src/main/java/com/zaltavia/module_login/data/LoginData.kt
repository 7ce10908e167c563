/*
 * Nested data classes model the login payload: BusData carries the token, its expires_in value and
 * an Info account profile.
 */
package com.zaltavia.module_login.data

data class LoginData(
    val busData: BusData
) {
    data class BusData(
        val expires_in: Int,
        val info: Info,
        val token: String
    ) {
        /**
         * Balance fields are typed as strings, while counts, ids and flags are Ints, so any
         * arithmetic on balances needs parsing first.
         */
        data class Info(
            val active_days: Int,
            val app_id: Int,
            val balance: String,
            val coin_balance: String,
            val headimgurl: String,
            val id: Int,
            val invitation_balance: String,
            val invitation_withdraw: String,
            val is_lock: Int,
            val nickname: String,
            val register_time: String,
            val status: Int,
            val withdrawal_coupon_balance: String,
            val withdrawal_coupon_total: String
        )
    }
}
