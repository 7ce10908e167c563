/*
 * Plain data holders for an ad configuration: a list of business entries, each with nullable
 * styles, and each style carrying a nullable list of ads.
 */
package com.zaltavia.utils.bean

class AdConfig2Data(val busData: ArrayList<BusData>) {

    data class BusData(
        val type_id: String?,
        val status: String?,
        val styles: ArrayList<Style>?
    )

    data class Style(
        val style_id: String?,
        val ads: ArrayList<Ads>?,
        val final_ad_id: String?,
        val final_ad_code: String?
    )

    data class Ads(
        val day: Int?,
        val max: Int?,
        val hour: Int?,
        val name: String?,
        val ad_id: String?,
        val status: String?,
        val interval: Int?,
        val code: String?,
        val sort: String?
    )

    /**
     * Limit has the same fields as Ads except sort, and no other class in this file refers to it.
     */
    data class Limit(
        val day: Int?,
        val max: Int?,
        val hour: Int?,
        val name: String?,
        val status: String?,
        val ad_id: String?,
        val interval: Int?,
        val code: String?
    )
}
