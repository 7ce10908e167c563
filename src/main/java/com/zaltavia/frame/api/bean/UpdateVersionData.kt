/*
 * Holds the same fields as UpdateVersion2Data, but wrapped in busData instead of flat.
 */
package com.zaltavia.frame.api.bean

/**
 * The latest app version: versionCode `version_number`, name, notes, APK path and update_type
 * (1 = forced).
 */
data class UpdateVersionData(
    val busData: BusData
) {
    /**
     * The field names follow the JSON keys, as Gson reads them.
     */
    data class BusData(
        val version_number: Int,
        val version: String,
        val content: String,
        val apk_url: String,
        val update_type: Int
    )
}
