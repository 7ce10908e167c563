/*
 * Binds each period of the hourly almanac answer to one row; the adapter calls convert for each
 * bound row.
 */
package com.zaltavia.module_calendar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_calendar.R
import com.zaltavia.module_calendar.data.AlmanacSCData

/** The hourly almanac: one row per 时辰 with its hours, 吉/凶, 宜 and 忌. */
class TimeAYJdapter(data: MutableList<AlmanacSCData.Result>) :
    BaseQuickAdapter<AlmanacSCData.Result, BaseViewHolder>(R.layout.almanac_item_time, data) {
    override fun convert(holder: BaseViewHolder, item: AlmanacSCData.Result) {
        holder.setText(R.id.tv_sc_name, item.des)
        holder.setText(R.id.tv_sc_hours, item.hours)
        holder.setText(R.id.tv_sc_jixiong, item.jixiong)
        // Only 宜 and 忌 get a label prefix; the name, hours and 吉凶 show as the answer gives them.
        holder.setText(R.id.tv_sc_yi, "宜：" + item.yi)
        holder.setText(R.id.tv_sc_ji, "忌：" + item.ji)
    }
}
