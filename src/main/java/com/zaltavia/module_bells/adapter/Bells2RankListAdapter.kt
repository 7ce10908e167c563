/*
 * Binds chart keys to chart tiles, looking up each key's Chinese title and banner picture in fixed
 * tables. A row whose string is empty takes its chart from its position, so a list of blank
 * strings still shows the four charts in order. Subclasses can change how a row picks its key.
 */
package com.zaltavia.module_bells.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bells.R

/** The v2 charts by key (rlb, bsb, wyb, hyb): their banner and title. */
open class Bells2RankListAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.bells2_item_rank, data) {

    companion object {
        /**
         * The order here is the order that blank rows cycle through.
         */
        val CHART_KEYS = arrayOf("rlb", "bsb", "wyb", "hyb")
        private val TITLES = mapOf("rlb" to "热铃榜", "bsb" to "飙升榜", "wyb" to "网友榜", "hyb" to "好友榜")
        private val BANNERS = mapOf(
            "rlb" to R.mipmap.listbanner_rlb, "bsb" to R.mipmap.listbanner_bsb,
            "wyb" to R.mipmap.listbanner_wyb, "hyb" to R.mipmap.listbanner_hyb
        )
    }

    /** The chart a row stands for: its key, or (for a row without one) the chart at its position. */
    protected open fun keyOf(holder: BaseViewHolder, item: String): String =
        if (item.isNotEmpty()) item else CHART_KEYS[holder.adapterPosition.coerceAtLeast(0) % CHART_KEYS.size]

    /**
     * keyOf runs inside convert, so a blank row's chart depends on where it sits. The
     * coerceAtLeast in keyOf turns RecyclerView's NO_POSITION (-1) into 0. For example, a blank
     * row at position 5 gives 5 % 4 = 1, which is "bsb".
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val key = keyOf(holder, item)
        // A key that is not in the tables shows the raw key as its title and the listbanner_other
        // picture, so new charts still render.
        holder.setText(R.id.tv_title, TITLES[key] ?: key)
            .setImageResource(R.id.iv_cover, BANNERS[key] ?: R.mipmap.listbanner_other)
    }
}
