package com.zaltavia.module_calendar.data

import java.io.Serializable

/**
 * The almanac of one day (showapi_res_body): nongli (the 干支 date), yi/ji (宜/忌), pzbj (彭祖百忌,
 * its two sayings separated by a space), sheng12 (纳音五行), chongsha (冲煞), jsyq (吉神宜趋),
 * tszf (凶神).
 */
data class ShowapiResBody(
    var gongli: String = "",
    var nongli: String = "",
    var yi: String = "",
    var ji: String = "",
    var pzbj: String = "",
    var sheng12: String = "",
    var chongsha: String = "",
    var jsyq: String = "",
    var tszf: String = ""
) : Serializable
