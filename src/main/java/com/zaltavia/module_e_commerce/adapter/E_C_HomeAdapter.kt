/*
 * Binds goods through GoodsCard, like the other goods adapters, in the single-column layout
 * e_commerce_item_goods; LoadMoreModule lets the list take further pages at the end of its data.
 */
package com.zaltavia.module_e_commerce.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_HomeData

/** Goods cards of the set 1 goods list (home feed, search results, mine page); pages are appended through the load-more module. */
class E_C_HomeAdapter(data: MutableList<E_C_HomeData.Item>) :
    BaseQuickAdapter<E_C_HomeData.Item, BaseViewHolder>(R.layout.e_commerce_item_goods, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: E_C_HomeData.Item) {
        GoodsCard.bind(holder, item)
    }
}
