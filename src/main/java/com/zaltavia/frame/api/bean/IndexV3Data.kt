/*
 * Gson fills these fields by name, so the camelCase names must match the JSON keys; the amounts
 * stay strings.
 */
package com.zaltavia.frame.api.bean

/**
 * The home index: whether to offer a withdrawal on exit (with the texts of the exit dialog) and
 * whether the first-group withdrawal banner shows, with its amount.
 */
data class IndexV3Data(
    val showWithdrawal: Boolean,
    val showFirstGroupWithdraw: Boolean,
    val firstGroupWithdrawAmount: String,
    val showMsgDetail: ShowMsgDetail
) {
    /**
     * Nested under showMsgDetail in the JSON.
     */
    data class ShowMsgDetail(
        val amount: String,
        val ruleRemindString: String,
        val amountRemindString: String
    )
}
