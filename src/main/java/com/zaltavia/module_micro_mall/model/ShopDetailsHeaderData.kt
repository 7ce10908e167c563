/*
 * Models a shop-details header response as a code plus one ShopDetailsList holding the shop's
 * fields in snake_case. camelCase getters expose a few of those fields under other names, and a
 * hand-written toString replaces the generated one.
 */
package com.zaltavia.module_micro_mall.model

data class ShopDetailsHeaderData(val code: Int, val list: ShopDetailsList) {
    data class ShopDetailsList(val admin_id: Int, val attention_num: String, val cat_list: String,
            val id: Int, val is_del: Int, val is_follow: Int, val is_open: Int,
            val news_goods: String, val shop_level: String, val shop_logo: String,
            val shop_name: String, val shop_user_id: Int, val synopsis: String,
            val user_id: Int, val view: String, val week_views: String) {

        /**
         * The output is labelled "List(" instead of the class name and lists fields in constructor
         * order; for example, id=5 appears as ", id=5," within the string.
         */
        override fun toString(): String =
            "List(admin_id=" + admin_id + ", attention_num=" + attention_num + ", cat_list=" + cat_list +
                    ", id=" + id + ", is_del=" + is_del + ", is_follow=" + is_follow + ", is_open=" + is_open +
                    ", news_goods=" + news_goods + ", shop_level=" + shop_level + ", shop_logo=" + shop_logo +
                    ", shop_name=" + shop_name + ", shop_user_id=" + shop_user_id + ", synopsis=" + synopsis +
                    ", user_id=" + user_id + ", view=" + view + ", week_views=" + week_views + ")"

        /**
         * These aliases only read the snake_case values. They are not constructor properties, so
         * they are left out of equals, hashCode, copy and the component functions.
         */
        val newsGoods: String get() = news_goods
        val weekViews: String get() = week_views
        val attentionNum: String get() = attention_num
        val shopLogo: String get() = shop_logo
    }
}
