/*
 * Defines the same Item shape as the core NavigationData, but the wrapper carries only the view
 * list.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

data class NavigationData(
    val view: List<Item>
) : Serializable {
    /**
     * Also Serializable, so the view list can be serialized with its parent.
     */
    data class Item(
        val id: Int,
        val name: String,
        val salve_id: Int,
        val master_id: Int,
        val color: String,
        val color_lose: String,
        val icon_choose: String,
        val icon_lose: String,
        val status: Int
    ) : Serializable
}
