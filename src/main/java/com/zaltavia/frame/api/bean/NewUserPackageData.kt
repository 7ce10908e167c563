/*
 * Detail is a sibling type rather than nested in BusData, although busData.detail holds it.
 */
package com.zaltavia.frame.api.bean

/**
 * The new-user red packet offer: whether it can be taken and the picture of its dialog.
 */
data class NewUserPackageData(
    val busData: BusData
) {
    data class BusData(
        val can_get: Boolean,
        val detail: Detail
    )

    /**
     * Only amount is nullable.
     */
    data class Detail(
        val img: String,
        val amount: String?
    )
}
