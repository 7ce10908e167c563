/*
 * Holds a page of shop goods and the page count. Goods carries what a shop cell shows, plus the id
 * used to open its details.
 */
package com.zaltavia.module_pet.data

/** The pet shop's goods list; totalNum is the number of pages of the list. */
data class Pet_StoreData(
    var list: List<Goods> = emptyList(),
    var totalNum: Int = 0
) {
    data class Goods(
        var id: String = "",
        var title: String = "",
        var mainPic: String = "",
        var actualPrice: Double = 0.0,
        var originalPrice: String = ""
    )
}
