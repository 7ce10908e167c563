/*
 * Binds each search record to a grid cell: the icon through GlideEngine, type and keyword labels,
 * and the amount in cents shown as yuan through yuan. The adapter also carries LoadMoreModule,
 * which CrowdsourcingTaskAllFragment uses for paging.
 */
package com.zaltavia.module_findyr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.ZqlSearchData
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.picture.GlideEngine

/**
 * Grid of crowd-sourcing tasks: icon, title, remaining count, type and the reward (cents shown
 * in yuan, e.g. "1250" as "12.50元").
 */
class CrowdsourcingAdapter(data: ArrayList<ZqlSearchData.Records>) :
    BaseQuickAdapter<ZqlSearchData.Records, BaseViewHolder>(R.layout.item_crowdsourcing, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ZqlSearchData.Records) {
        GlideEngine.createGlideEngine().loadImage(context, item.icon, holder.getView(R.id.img_head))
        // setGone removes the type and keyword labels when they are null or "", so cells without
        // them leave no empty gap.
        holder.setText(R.id.item_title, item.title)
            .setText(R.id.item_descrbe, "剩")
            .setText(R.id.item_descrbe_residue, item.surplusNum.toString())
            .setText(R.id.item_type, item.typeName ?: "")
            .setGone(R.id.item_type, item.typeName.isNullOrEmpty())
            .setText(R.id.item_tag, item.keyword ?: "")
            .setGone(R.id.item_tag, item.keyword.isNullOrEmpty())
            .setText(R.id.item_price, yuan(item.amount) + "元")
    }

    /**
     * yuan is shared with ZqlTaskAdapter. For example "5" becomes 5.0, then 0.05, then "0.05";
     * "abc" parses to null and falls back to 0.0.
     */
    companion object {
        /** Cents as yuan with two decimals; "" or a non-number as "0.00". */
        @JvmStatic
        fun yuan(cents: String?): String =
            ArithUtils.formatTwo(ArithUtils.div(cents?.toDoubleOrNull() ?: 0.0, 100.0))
    }
}
