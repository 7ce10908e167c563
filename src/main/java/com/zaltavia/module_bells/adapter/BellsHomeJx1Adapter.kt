package com.zaltavia.module_bells.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.DateUtils

/** Ring rows of the discover/classify lists (same row as BellsHomeAdapter, with the v1 "jx" play icons). */
class BellsHomeJx1Adapter(data: MutableList<BellsData>) :
    BaseQuickAdapter<BellsData, BaseViewHolder>(R.layout.bells_item_ring, data) {

    init {
        addChildClickViewIds(R.id.img_like, R.id.btnRing, R.id.btnSMSRing, R.id.btnAlarmRing)
    }

    override fun convert(holder: BaseViewHolder, item: BellsData) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_artist, item.artist)
            .setText(R.id.tv_duration, DateUtils.durationFormat(item.duration))
            .setImageResource(R.id.img_play, if (item.isplay) R.mipmap.bells_icon_stop_1 else R.mipmap.bells_icon_pause_on)
            .setImageResource(R.id.img_like, if (item.like) R.mipmap.bells_fm_icon_like_on else R.mipmap.bells_fm_icon_like)
            .setGone(R.id.box_ll, !item.select)
    }
}
