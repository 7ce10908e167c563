/*
 * Holds a task-center payload as nested data classes. TaskCenterInfoNewData wraps one BusData,
 * whose fields are plain values and ArrayLists of the small record types declared next to it.
 * Banner is the only one of these types that extends SimpleBannerInfo, so its items can be passed
 * straight to that banner library.
 */
package com.zaltavia.frame.api.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * busData is a var, so the whole payload can be replaced in place, while the nested classes hold
 * only vals; their ArrayLists can still be changed.
 */
data class TaskCenterInfoNewData(var busData: BusData) {
    data class BusData(val browse: Browse, val timer: ArrayList<Timer>,
                       val coin_balance: Int, val balance: String, val common_task: ArrayList<Common>,
                       val enter_position: ArrayList<Enter>, val new_user_task: ArrayList<Newer>,
                       val multiple: Int, val inspire_error_rate: Int, val error_rate: Int,
                       val today_recommend: ArrayList<Recommend>, val box: ArrayList<Box>,
                       val fixed_jumps: ArrayList<FixedJumps>, val coin_jumps: ArrayList<CoinJumps>, val today_recommend_complete_count:Int, val banner: ArrayList<Banner>)


    data class Browse(val amount: String, val get_amount : String, val is_coin: Int, val today_count: Int, val wait_count: Int, val multiple: Int, val inspire_error_rate: Int)
    data class Timer(val id: Int, val date: String, val count: Int, val amount: String, val is_coin: Int, val can_get_time: String, val can_get_time_str: String, val can_get: Boolean, val count_down: Int)
    data class Common(val img: String, val name: String, val title: String, val sub_title: String, val jump_url: Int)
    data class Enter(val img: String, val jump_url: Int)
    /**
     * Newer has the same shape as Recommend, except that jump_url here is a String rather than an
     * Int.
     */
    data class Newer(val img: String, val name: String, val index: Int, val recommend_txt: String, val is_coin: Int, val jump_url: String, val amount: String, val has_complete: Boolean)
    data class Recommend(val img: String, val name: String, val index: Int, val recommend_txt: String, val is_coin: Int, val jump_url: Int, val amount: String, val has_complete: Boolean)
    data class Box(val need_count: Int, val id: String, val status: Int, val is_coin: Int, val amount: String)
    data class FixedJumps(val img: String, val jump_url: Int)
    data class CoinJumps(val img: String, val jump_url: Int)

    /**
     * Overriding getXBannerUrl gives the banner library img as each item's URL. jump_url and the
     * position fields are not read here.
     */
    data class Banner(val img: String, val jump_url: Int, val position_id: Int, val position_value: String) : SimpleBannerInfo() {
        override fun getXBannerUrl(): String {
            return img
        }
    }
}
