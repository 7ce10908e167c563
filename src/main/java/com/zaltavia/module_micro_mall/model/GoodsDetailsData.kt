/*
 * Models a goods-details response in which a status code and message wrap one DetailsData holding
 * display config, a single goods item and the shop's view. Each nested class keeps snake_case
 * fields and adds camelCase read-only getters that read them.
 */
package com.zaltavia.module_micro_mall.model

data class GoodsDetailsData(
    val code: Int,
    val data: DetailsData,
    val msg: String
)
{
    /**
     * Despite its name, list holds exactly one Item, not a collection.
     */
    data class DetailsData(
        val conf: Conf,
        val list: Item,
        val shop_view: ShopView
    )
    {
        val shopView: ShopView get() = shop_view
    }

    data class Conf(
        val name: String,
        val name_color: String
    )
    {
        /**
         * Returns name_color as-is, with no parsing or validation of the colour text.
         */
        val color: String get() = name_color
    }

    data class Item(
        val addtime: Int,
        val collect: Int,
        val collect_shop: Int,
        val goods_desc_pic: String,
        val goods_introduce: String,
        val goods_name: String,
        val goods_price: String,
        val goods_sn: String,
        val goods_thumb: List<String>,
        val heat_degree: String,
        val id: Int,
        val is_goods: Int,
        val shop_id: Int,
        val time: String,
        val title_pic: String,
        val update_time: String,
        val video_pic: Any,
        val video_url: Any
    )
    {
        val goodsName: String get() = goods_name
        val goodsIntroduce: String get() = goods_introduce
        /** The title picture the page shows (an image address; "" when the goods has none). */
        val videoUrl: String get() = video_url?.toString() ?: ""
        /**
         * goods_thumb is declared non-null, so the empty-list fallback is reached only if a null
         * is stored there at runtime.
         */
        val imageList: List<String> get() = goods_thumb ?: listOf()
    }

    data class ShopView(
        val id: Int,
        val shop_logo: String,
        val shop_name: String,
        val synopsis: String
    )
    {
        val image: String get() = shop_logo
    }

}
