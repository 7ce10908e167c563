/*
 * Binds a newbie step to its row. The state checks has_complete before can_complete, so a step
 * that is both done and doable reads as done.
 */
package com.zaltavia.module_findyr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.Step

/**
 * Steps of one newbie task module: title, description, reward and the state ("已完成", "去完成"
 * when doable now, else "未解锁").
 */
class NewTaskAdapter(data: ArrayList<Step>) :
    BaseQuickAdapter<Step, BaseViewHolder>(R.layout.findyr_item_new_task, data) {

    override fun convert(holder: BaseViewHolder, item: Step) {
        // The amount string is joined as given, so "0.3" shows as "+0.3元" with no reformatting.
        holder.setText(R.id.tv_step_title, item.title)
            .setText(R.id.tv_step_desc, item.desc)
            .setText(R.id.tv_step_amount, "+" + item.amount + "元")
            .setText(
                R.id.tv_step_state,
                when {
                    item.has_complete -> "已完成"
                    item.can_complete -> "去完成"
                    else -> "未解锁"
                }
            )
    }
}
