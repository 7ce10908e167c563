/*
 * Binds ring records to the recommend tiles, showing the ring's name and artist. A stop icon means
 * the ring is playing and a play icon means it is not.
 */
package com.zaltavia.module_bells.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.BellsData

/** Recommended ring tiles of the v2 recommend page (a three-row horizontal grid): name and play state. */
class Bells2RecommendAdapter(data: MutableList<BellsData>) :
    BaseQuickAdapter<BellsData, BaseViewHolder>(R.layout.bells2_item_recommend, data) {

    /**
     * The icon follows item.isplay alone. The tile changes only when the list is notified after
     * that flag changes.
     */
    override fun convert(holder: BaseViewHolder, item: BellsData) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_artist, item.artist)
            .setImageResource(R.id.iv_play, if (item.isplay) R.mipmap.bells_home_stop else R.mipmap.bells_home_play)
    }
}
