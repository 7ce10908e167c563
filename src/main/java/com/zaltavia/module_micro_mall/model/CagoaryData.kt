/*
 * Category list response model. Each Category carries its own banner list, and catId and catName
 * alias the snake_case fields.
 */
package com.zaltavia.module_micro_mall.model

data class CategoryResponse(
    val code: Int,
    val data: List<Category>,
    val msg: String
) {
    data class Category(
        val banner_list: List<Banner>,
        val cat_id: String,
        val cat_img: String,
        val cat_name: String,
        val is_open: Int,
        val parent_id: Int,
        val position_id: Int,
        val shop_id: Int,
        val sort_order: Int,
        val tags: String
    )
    {
        /**
         * These body getters read the constructor values on each access and are not part of equals
         * or copy.
         */
        val catId: String get() = cat_id
        val catName: String get() = cat_name
    }

    data class Banner(
        val color: String,
        val id: Int,
        val img: String,
        val param: String,
        val param_type: Int
    )
}
