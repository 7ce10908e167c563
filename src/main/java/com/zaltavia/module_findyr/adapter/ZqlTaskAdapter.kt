/*
 * Binds search records to list rows and reuses CrowdsourcingAdapter.yuan, so both lists format the
 * cents amount the same way.
 */
package com.zaltavia.module_findyr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.utils.picture.GlideEngine

/**
 * Rows of the crowd-sourcing task page (ZqlTaskActivity): icon, title, remaining count, keyword
 * and the reward in yuan.
 */
class ZqlTaskAdapter(data: ArrayList<ZqlSearchData.Records>) :
    BaseQuickAdapter<ZqlSearchData.Records, BaseViewHolder>(R.layout.item_search_task, data) {

    override fun convert(holder: BaseViewHolder, item: ZqlSearchData.Records) {
        GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView(R.id.img_head))
        // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so a missing keyword
        // keeps its space, unlike the grid's setGone. The add button is hidden on every row.
        holder.setText(R.id.item_title, item.title)
            .setText(R.id.item_descrbe_residue, item.surplusNum.toString())
            .setText(R.id.item_tag, item.keyword ?: "")
            .setVisible(R.id.item_tag, !item.keyword.isNullOrEmpty())
            .setVisible(R.id.item_add, false)
            .setText(R.id.item_price, CrowdsourcingAdapter.yuan(item.amount) + "元")
    }
}
