/*
 * Parsed category tree: BusData is a group and Item is a category. A group's list may be null, and
 * isSelect is a var so the highlight can change in place.
 */
package com.zaltavia.module_caipu.data

/**
 * Answer of /api/Category/catetories: category groups (left menu) each with its categories
 * (right pane). isSelect marks the group highlighted in the menu.
 */
data class ClassfyData(val busData: ArrayList<BusData>) {
    data class BusData(
        val name: String,
        val list: ArrayList<Item>? = null,
        var isSelect: Boolean = false
    )

    data class Item(val name: String, val image: String? = "")
}
