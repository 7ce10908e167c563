/*
 * Holds the almanac answer; every field has a default, so a bare AlanacData() already carries a
 * non-null Result of empty strings.
 */
package com.zaltavia.module_joke.data

import java.io.Serializable

/** Answer of the day's almanac call (老黄历): error_code 0 and the day, whose weekday (xingqi) is filled in locally. */
data class AlanacData(
    var error_code: Int = 0,
    var reason: String? = null,
    var result: Result = Result()
) : Serializable {
    /**
     * The header binding reads yangli, xingqi, yinli, yi and ji from here, and builds its date
     * line from yangli and xingqi joined by a space.
     */
    data class Result(
        var yangli: String = "",
        var yinli: String = "",
        var wuxing: String = "",
        var chongsha: String = "",
        var baiji: String = "",
        var jishen: String = "",
        var yi: String = "",
        var xiongshen: String = "",
        var ji: String = "",
        var xingqi: String = ""
    ) : Serializable
}
