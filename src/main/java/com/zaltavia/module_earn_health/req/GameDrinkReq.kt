package com.zaltavia.module_earn_health.req

/** BusParam of a water report: type "drink", point = the reward multiple asked for. */
data class GameDrinkReq(val type: String, val point: Int)
