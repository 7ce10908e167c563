/*
 * Binds chart records to ranking rows: the chart icon, its title, and three lines for its top
 * rings.
 */
package com.zaltavia.module_bells.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.BellsPhbData

/** Chart rows of the ranking page: icon, chart title and its first three rings. */
class BellsHomePHBAdapter(data: MutableList<BellsPhbData>) :
    BaseQuickAdapter<BellsPhbData, BaseViewHolder>(R.layout.bells_item_phb, data) {

    /**
     * Each song line is built as "rank name - artist". For example, name1 "A" and artist1 "B" give
     * "1 A - B".
     */
    override fun convert(holder: BaseViewHolder, item: BellsPhbData) {
        holder.setImageResource(R.id.img_icon, item.icon)
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_song1, "1 " + item.name1 + " - " + item.artist1)
            .setText(R.id.tv_song2, "2 " + item.name2 + " - " + item.artist2)
            .setText(R.id.tv_song3, "3 " + item.name3 + " - " + item.artist3)
    }
}
