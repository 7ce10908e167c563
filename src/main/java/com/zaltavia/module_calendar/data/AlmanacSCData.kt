package com.zaltavia.module_calendar.data

import java.io.Serializable

/** Answer of the hourly (时辰) almanac call: error_code 0 and the twelve two-hour periods of the day. */
data class AlmanacSCData(
    var error_code: Int = 0,
    var reason: String? = null,
    var result: List<Result>? = null
) : Serializable {
    /** One 时辰: its 干支 name (des), hours, 吉/凶, and what it suits and does not. */
    data class Result(
        var yangli: String = "",
        var hours: String = "",
        var des: String = "",
        var jixiong: String = "",
        var yi: String = "",
        var ji: String = ""
    ) : Serializable
}
