/*
 * Binds ring records to the v2 ring row layout. Subclasses such as the category list reuse the row
 * unchanged.
 */
package com.zaltavia.module_bells.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.DateUtils

/** v2 ring rows (selected list, rings list): name, artist, length and a play/stop icon. */
open class Bells2SelectedAdapter(data: MutableList<BellsData>) :
    BaseQuickAdapter<BellsData, BaseViewHolder>(R.layout.bells2_item_ring, data) {

    override fun convert(holder: BaseViewHolder, item: BellsData) {
        // The second line is the artist, a middle dot, then the length in seconds formatted by
        // DateUtils. The play or stop icon follows item.isplay.
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_artist, item.artist + " · " + DateUtils.durationFormat(item.duration))
            .setImageResource(R.id.iv_play, if (item.isplay) R.mipmap.bells_home_stop else R.mipmap.bells_home_play)
    }
}
