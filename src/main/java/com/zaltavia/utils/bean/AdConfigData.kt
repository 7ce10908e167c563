/*
 * Holds the parsed ad slot list; each BusData is immutable, its strings may be null, and type and
 * status are plain integers.
 */
package com.zaltavia.utils.bean

/**
 * The ad slots of the app: one entry per placement with its platform and code id.
 */
class AdConfigData(val busData: ArrayList<BusData>) {

    data class BusData(
        val position: String?,
        val type: Int,
        val platform: String?,
        val app_id: String?,
        val ad_id: String?,
        val status: Int
    )
}
