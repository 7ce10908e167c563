/*
 * A category with its subcategories, as the category list returns them.
 */
package com.zaltavia.module_e_commerce.data

import java.io.Serializable

/** A goods category with its subcategories; [isSelect] marks the category shown. */
data class E_C_ClassfyData(
    val cid: Int = 0,
    val cname: String = "",
    val subcategories: MutableList<Subcategory> = mutableListOf()
) : Serializable {

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy starts
     * unselected.
     */
    var isSelect: Boolean = false

    /** A subcategory; its name is the keyword its goods are searched by. */
    data class Subcategory(
        val subcid: Int = 0,
        val subcname: String = "",
        val scpic: String = ""
    ) : Serializable
}
