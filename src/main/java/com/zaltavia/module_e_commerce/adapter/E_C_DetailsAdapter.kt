/*
 * Binds similar goods into grid cards through GoodsCard; unlike the feed adapters it has no
 * load-more module, so the list shows exactly what it is given.
 */
package com.zaltavia.module_e_commerce.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_HomeData

/** The details page's grid of similar goods. */
class E_C_DetailsAdapter(data: MutableList<E_C_HomeData.Item>) :
    BaseQuickAdapter<E_C_HomeData.Item, BaseViewHolder>(R.layout.e_commerce_item_goods_grid, data) {

    override fun convert(holder: BaseViewHolder, item: E_C_HomeData.Item) {
        GoodsCard.bind(holder, item)
    }
}
