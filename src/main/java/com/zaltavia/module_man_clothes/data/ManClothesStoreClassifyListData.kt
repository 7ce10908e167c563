/*
 * Parsed holder of the category tree, read by both the title column adapter and the subcategory
 * grid adapter.
 */
package com.zaltavia.module_man_clothes.data

import java.io.Serializable

/**
 * The mall's categories (mall/api/item/categories): each category's name and its subcategories.
 * Subcategories travel in Bundles and Intents, hence Serializable.
 */
data class ManClothesStoreClassifyListData(val data: List<Data>) {

    /**
     * isSelected is declared in the body, so it is left out of equals, hashCode and copy.
     */
    data class Data(val cateId: String, val name: String, val subcategories: List<Subcategories>) : Serializable {
        /** Whether this title is the highlighted one in the category column (not sent by the server). */
        var isSelected: Boolean = false
            private set

        /**
         * The only way to change isSelected from outside, since its setter is private.
         */
        fun setSelect(select: Boolean) {
            isSelected = select
        }
    }

    /** subCateId is the goods list's type; image is the grid cell's picture. */
    data class Subcategories(val subCateId: String, val name: String, val image: String) : Serializable
}
