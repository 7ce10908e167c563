/*
 * Lists channel names for the channel dialog and colours the chosen one. select keeps exactly one
 * entry marked and redraws the list.
 */
package com.zaltavia.module_bells.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.ChannelData
import com.zaltavia.utils.ResUtils

/** Channel names of the all-channels dialog; the chosen one is drawn in the selected colour. */
open class ChannelAdapter(layoutResId: Int, data: ArrayList<ChannelData>) :
    BaseQuickAdapter<ChannelData, BaseViewHolder>(layoutResId, data) {

    /** Marks the channel at position as the only chosen one. */
    fun select(position: Int) {
        // Every entry is rewritten, so the earlier choice is cleared. For example, select(2) on
        // five channels leaves only index 2 marked. A position outside the list clears them all.
        data.forEachIndexed { i, c -> c.isSelect = i == position }
        // A full refresh is needed because both the old row and the new row change colour.
        notifyDataSetChanged()
    }

    /**
     * Rows are coloured from isSelect alone: the selected colour if true, gray if false.
     */
    override fun convert(holder: BaseViewHolder, item: ChannelData) {
        holder.setText(R.id.tv_channel, item.name)
            .setTextColor(R.id.tv_channel, ResUtils.getColor(if (item.isSelect) R.color.selected else R.color.gray))
    }
}
