/*
 * The response model of getGameValue. GglViewModel keeps its busData as the current card and sends
 * that card's id back when the card is settled.
 */
package com.zaltavia.module_ggl.data

/** The current scratch card and the day's counts; field names match the JSON keys. */
class GameValueResult(val busData: BusData) {

    class BusData(
        val id: Int = 0,//卡片 id（决定显示图标数 4 - id）
        val balance_count: Int = 0,//剩余免费刮卡次数
        val account_balance: String = "",//余额
        val content: String = "",//刮卡文字
        val amount: String = "",//本卡奖励
        val multiple: Int = 1,//激励倍数
        val is_coin: Int = 0,//1 金币 0 现金
        val error_rate: Int = 0,
        val inspire_error_rate: Int = 0
    )
}
