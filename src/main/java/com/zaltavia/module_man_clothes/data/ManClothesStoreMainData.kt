/*
 * Parsed holder of the mall home; each Section's data list feeds one section adapter.
 */
package com.zaltavia.module_man_clothes.data

/**
 * The mall home (mall/api/main/index): named sections, each with its picture cards.
 */
data class ManClothesStoreMainData(val data: List<Section>) {

    data class Section(val name: String, val data: MutableList<Item>)

    data class Item(val title: String, val image: String)
}
