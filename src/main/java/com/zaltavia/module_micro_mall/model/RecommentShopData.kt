/*
 * Holds a shop recommendation response: a code, a count and a list of shops, whose camelCase
 * getters read the snake_case fields.
 */
package com.zaltavia.module_micro_mall.model

data class RecommendShopData(
        val code: Int,
        val count: Int,
        val data: List<RecommendShop>
) {
    data class RecommendShop(
            val attention_num: Int,
            val goods: List<String>,
            val id: String,
            val is_open: Int,
            val shop_level: String,
            val shop_logo: String,
            val shop_name: String,
            val synopsis: String
    )
    {
        /**
         * These getters hold no state of their own, so they stay out of the data class's equals,
         * hashCode and copy.
         */
        val shopName: String get() = shop_name
        val shopLogo: String get() = shop_logo
        /** The shop page (getShopDetail) is keyed by the shop's own id. */
        val shopId: String get() = id
    }
}
