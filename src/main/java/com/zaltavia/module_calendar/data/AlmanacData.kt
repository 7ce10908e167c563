package com.zaltavia.module_calendar.data

import java.io.Serializable

/** Answer of the daily almanac call: showapi_res_code 0 and the day's body, or an error text. */
data class AlmanacData(
    var showapi_res_code: Int = 0,
    var showapi_res_error: String? = null,
    var showapi_res_body: ShowapiResBody? = null
) : Serializable
