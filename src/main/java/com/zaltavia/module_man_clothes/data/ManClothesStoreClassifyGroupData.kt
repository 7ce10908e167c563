/*
 * Parsed holder of one goods page: the outer data wraps a Page, and the Page's own data holds the
 * GroupData cards shown by ManClothesGroupListAdapter.
 */
package com.zaltavia.module_man_clothes.data

import java.io.Serializable

/**
 * One page of a subcategory's goods (mall/api/item/list): data.data is the page's goods, empty past
 * the last page.
 */
data class ManClothesStoreClassifyGroupData(val data: Page) {

    data class Page(val page: Int, val data: List<GroupData>)

    /** A goods card: id opens the goods detail. */
    data class GroupData(val id: String, val name: String, val image: String, val price: String, val vip_price: String) :
        Serializable
}
