package com.zaltavia.module_earn_health.req

/** BusParam of a meal-subsidy report: type "eat", id = the meal ("1".."5"). */
data class GameEatReq(val type: String, val id: String)
