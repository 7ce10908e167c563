/*
 * Gson fills this by field name, so the snake_case names are the JSON keys of the login busData.
 */
package com.zaltavia.core.main.data

/**
 * busData of the device login answer (the same shape as the phone/WeChat login of module_login).
 */
data class LoginData(
    val expires_in: Int,
    val info: Info,
    val token: String
) {
    /**
     * The user record; both balances arrive as strings, not numbers.
     */
    data class Info(
        val active_days: Int,
        val app_id: Int,
        val balance: String,
        val coin_balance: String,
        val headimgurl: String,
        val id: Int,
        val nickname: String,
        val register_time: String,
        val status: Int
    )
}
