/*
 * Response model for a shop list, whose ShopItem entries also expose camelCase aliases.
 */
package com.zaltavia.module_micro_mall.model

data class BusinessCardResponse(
    val code: Int,
    val count: Int,
    val data: List<ShopItem>,
    val msg: String
) {
    data class ShopItem(
        val add_time: String,
        val attention_num: Int,
        val id: Int,
        val is_attention: Int,
        val shop_logo: String,
        val shop_name: String,
        val synopsis: String
    )
    {
        /**
         * These getters live in the class body, so they stay out of equals, copy and toString.
         */
        val shopName: String get() = shop_name
        val shopLogo: String get() = shop_logo
    }
}
