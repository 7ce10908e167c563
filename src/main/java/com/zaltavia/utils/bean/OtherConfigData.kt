/*
 * Holds one config entry: a nullable status integer and an optional nested pair of ids.
 */
package com.zaltavia.utils.bean

class OtherConfigData(val busData: BusData) {
    data class BusData(
        val browse_coin_status : Int?,
        val guangdiantong : GdtAd?
    ) {
        data class GdtAd(
            val app_id : String?,
            val ad_id : String?
        )
    }
}
