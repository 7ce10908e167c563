package com.zaltavia.module_video.data

/**
 * Response shape for both getBrowseRewardRule and claimBrowseReward.
 */
data class AwardRulesData(var busData:BusData) {
    data class BusData (
        val amount: Int, //单次发放
        val browse_time: Int, //单次观看时长
        val day_limit_count: Int, //日领取上限
        val has_next: Boolean,  //是否有下一档
        val is_coin: Int, //是否可以领取
        val today_count: Int, //今日已领取
        val wait_count: Int,  //待领取
        val wait_limit_count: Int, //是待领取时长
        val wait_max_count: Int //是待领取上限
    )
}
