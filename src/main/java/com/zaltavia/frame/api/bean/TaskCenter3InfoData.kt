/*
 * Holds one snapshot of task-center values as a Kotlin data class, with nested types for its list
 * and object members: recommendations, a mark block with per-day entries, coins, fixed jump
 * entries and a download descriptor. No logic runs here. The data class modifier supplies equals,
 * hashCode, copy and toString, so instances with equal fields compare equal.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * Every property is non-nullable, so any constructor call must supply all of them. The references
 * are val, but the ArrayList fields are mutable lists whose contents can still change after
 * construction.
 */
data class TaskCenter3InfoData(
        val today_recommend: ArrayList<Recommend>,
        val mark: Mark,
        val coin: ArrayList<Coin>,
        val start_pop:Int,
        val fixed_jumps: ArrayList<FixedJumps>,
        val multiple: Int,
        val inspire_error_rate: Int,
        val balance: String,
        val coin_total: String,
        val error_rate: Int,
        val guide_open:Boolean,
        val guide_step:Int,
        val guide_game_count:Int,
        val guide_game_target_count:Int,
        val guide_amount:String,
        val guide_download_count:Int,
        val step3GameHasCount:Int,
        val step3GameNeedCount:Int,
        val open_id:String,
        val union_id:String,
        val download_type:String,
        val download:Download
) {

    /**
     * jump_url is an Int here, as it is in Mark and Recommend.
     */
    data class FixedJumps(
            val img: String,
            val status: Int,
            val jump_url: Int
    )

    /**
     * Both time fields are strings, while count_down is an Int.
     */
    data class Coin(
            val id: Int,
            val amount: String,
            val can_get_time: String,
            val can_get_time_str: String,
            val is_coin: Int,
            val can_get: Boolean,
            val count_down:Int

    )

    /**
     * days holds the Day entries that belong to this mark block.
     */
    data class Mark(
            val day: String,
            val days: ArrayList<Day>,
            val title: String,
            val img: String,
            val profile: String,
            val jump_url: Int,
            val is_coin: Int,
            val amount: String,
            val need: Int,
            val has: Int,
            val today_reward_get: Boolean,
            val today_reward_get_can: Boolean,
            val today_get: Boolean,
            val today_get_can: Boolean
    )


    data class Day(
        val is_coin: Int,
        val amount: String,
        val day: String,
        val has_get: Boolean,
        val get_amount: String
    )


    data class Recommend(
            val id: Int,
            val name: String,
            val profile: String,
            val img: String,
            val jump_url: Int,
            val is_coin: Int,
            val amount: String,
            val need: Int,
            val has: Int,
            /** true=可领取，false=不可领取 */
            val can_get: Boolean,
            val today_get: Boolean
    )

    /**
     * All three fields are plain non-nullable strings.
     */
    data class Download(

        /** 下载路径 */
            val url: String,
        /** 图标 */
            val icon: String,
        /** 包名 */
            val pack_name: String

    )




}
