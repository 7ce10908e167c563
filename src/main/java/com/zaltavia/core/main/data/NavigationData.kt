/*
 * Holds a view list of Item entries plus two integer fields; both classes implement Serializable,
 * so the whole object can be serialized together.
 */
package com.zaltavia.core.main.data

import java.io.Serializable

data class NavigationData(
    val first_open: Int,
    val open_create_task: Int,
    val view: List<Item>
) : Serializable {
    /**
     * Must stay Serializable, or serializing the parent fails at its view list.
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
