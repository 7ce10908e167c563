/*
 * Game-over response model. All of its data sits in the nested BusData.
 */
package com.zaltavia.module_ggl.data

class GameOverResult(val busData: BusData) {

    /**
     * Field meanings follow the inline comments.
     */
    class BusData(
            val balance_count: Int,//当前可结算有效次数
            val account_balance: String,//金币
            val is_coin: Int,//是否让获取金币 为1 就是满足，可以获取
            val reward: String,//每次奖励
            val inspire_multiple: Int, //广告
            val balance_multiple: Int//余额结算
    )
}
