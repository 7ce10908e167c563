/*
 * Models a shop goods response in which code and msg wrap one Data page of count, page_size, start
 * and a list of GoodsItem, whose fields are read through camelCase getters.
 */
package com.zaltavia.module_micro_mall.model

data class ShopDetailsData(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val count: Int,
        val list: List<GoodsItem>,
        val page_size: Int,
        val start: Int
    )

    /**
     * video_pic and video_url are typed Any, so callers must check or cast them before using them.
     */
    data class GoodsItem(
        val addtime: Int,
        val goods_introduce: String,
        val goods_name: String,
        val goods_price: String,
        val id: String,
        val is_goods: Int,
        val is_hot: Int,
        val is_new: Int,
        val is_recommend: Int,
        val sold_number: Int,
        val times: String,
        val title_pic: String,
        val update_time: String,
        val video_pic: Any,
        val video_url: Any
    )
    {
        val titlePic: String get() = title_pic
        val goodsIntroduce: String get() = goods_introduce
        val goodsName: String get() = goods_name
        val goodsPrice: String get() = goods_price
    }
}
