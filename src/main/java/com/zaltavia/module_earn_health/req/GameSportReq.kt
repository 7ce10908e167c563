package com.zaltavia.module_earn_health.req

/** BusParam of a sport report: type "sport", the reward id, its action and point (multiple). */
data class GameSportReq(val type: String, val id: String, val action: String, val point: Int)
