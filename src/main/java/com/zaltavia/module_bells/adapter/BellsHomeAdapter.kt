/*
 * Binds ring records to the v1 ring rows. It registers the like button and the three set-as
 * buttons as child clicks, so the screens receive them through the child-click listener. The play
 * icons are constructor parameters, which lets subclasses swap them while keeping the row.
 */
package com.zaltavia.module_bells.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.utils.DateUtils

/**
 * Ring rows of the v1 lists: name, artist, length, a play/stop icon and, for the selected row, the
 * box of set-as buttons (call ring, SMS ring, alarm). Child clicks: like and the three set-as buttons.
 */
open class BellsHomeAdapter(
    data: MutableList<BellsData>,
    private val pauseIcon: Int = R.mipmap.bells_icon_pause,
    private val stopIcon: Int = R.mipmap.bells_icon_stop
) :
    BaseQuickAdapter<BellsData, BaseViewHolder>(R.layout.bells_item_ring, data) {

    init {
        // Only these four views report child clicks; taps elsewhere on the row go to the
        // item-click listener.
        addChildClickViewIds(R.id.img_like, R.id.btnRing, R.id.btnSMSRing, R.id.btnAlarmRing)
    }

    /**
     * The action box is gone unless item.select is true. Opening a row's box is therefore a data
     * change followed by a notify. The like and play icons likewise follow their flags.
     */
    override fun convert(holder: BaseViewHolder, item: BellsData) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_artist, item.artist)
            .setText(R.id.tv_duration, DateUtils.durationFormat(item.duration))
            .setImageResource(R.id.img_play, if (item.isplay) stopIcon else pauseIcon)
            .setImageResource(R.id.img_like, if (item.like) R.mipmap.bells_fm_icon_like_on else R.mipmap.bells_fm_icon_like)
            .setGone(R.id.box_ll, !item.select)
    }
}
