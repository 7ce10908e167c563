/*
 * Holds a task center snapshot as one data class whose fields point to data classes nested inside
 * it. Guides wraps a Current and a list of Steps, Mark wraps a Detail with a list of Day, Download
 * wraps a list of Own_download, and FixedJumps wraps a list of Jumps. Every property is a
 * read-only val, but the lists are java.util.ArrayList, so their contents can still change after
 * construction. Each type gets value-based equals, hashCode, copy and toString from its
 * constructor properties.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * Every property is non-null. balance and coin_total are Strings, while the rates and multiple are
 * Ints, so any arithmetic on the String fields needs parsing first.
 */
data class TaskCenter4InfoData(

    val start_pop: Int,
    val error_rate: Int,
    val inspire_error_rate: Int,
    val multiple: Int,
    val balance: String,
    val coin_total: String,
    val open_id: String,
    val union_id: String,
    val guides: Guides,
    val today_recommend: ArrayList<Recommend>,
    val mark: Mark,
    val coin: ArrayList<Coin>,
    val fixed_jumps: FixedJumps,
    val down: Download,
    val qq:Qq,
    val customer_service:Customer_service

) {
    data class Guides(
        val show: Boolean,
        val sum: String,
        val current: Current,
        val all_complete: Boolean,
        val upgrade_step: Int,
        val steps: ArrayList<Steps>
    )

    /**
     * need and has are both Ints, so the two can be compared directly. jump_url is an Int here, as
     * in the other nested types.
     */
    data class Current(
        val step: Int,
        val can_get: Boolean,
        val need: Int,
        val has: Int,
        val jump_url: Int,
        val condition_type: Int,
        val name: String,
        val auto_pay: Boolean,
        val is_coin: Int,
        val amount: String,
        val img: String
    )

    data class Steps(
        val img: String,
        val jump_url: Int,
        val amount: String,
        val is_coin: Int,
        val has_get: Boolean,
        val step: Int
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
        val can_get: Boolean,
        val today_get: Boolean
    )

    data class Mark(
        val show: Boolean,
        val detail: Detail
    )

    data class Detail(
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

    /**
     * The time fields differ in type: can_get_time and can_get_time_str are Strings, while
     * count_down is an Int.
     */
    data class Coin(
        val id: Int,
        val amount: String,
        val can_get_time: String,
        val can_get_time_str: String,
        val is_coin: Int,
        val can_get: Boolean,
        val count_down: Int


    )

    data class FixedJumps(
        val show: Boolean,
        val jumps: ArrayList<Jumps>
    )

    data class Jumps(
        val img: String,
        val status: Int,
        val jump_url: Int
    )

    data class Download(
        val ad_down_open: Boolean,
        val own_downloads: ArrayList<Own_download>


    )

    /**
     * index is declared on the same line as icon, but it is an ordinary constructor property like
     * the others.
     */
    data class Own_download(
        val url: String,
        val icon: String, val index: Int,
        val pack_name: String
    )

    data class Qq(
        val status: Int,
        val img: String,
        val qq: String

    )

    data class Customer_service(
        val name: String,
        val img: String
    )
}
