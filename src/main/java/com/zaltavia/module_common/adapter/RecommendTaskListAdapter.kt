/*
 * Binds each recommended task to one row of task_item_recommend. The whole row, not only the
 * label, is the tap target, and tapping a finished task does nothing.
 */
package com.zaltavia.module_common.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.R
import com.zaltavia.module_common.config.ActionRouter

/**
 * A page (up to three) of today's recommended tasks, in the task centre and the coin sheets: icon, name, text,
 * reward and "去完成"/"已完成". Tapping an open task runs [onOpen] (a sheet closes itself) and goes to its jump_url
 * through ActionRouter.
 */
open class RecommendTaskListAdapter<T>(list: MutableList<T>, private val onOpen: () -> Unit = {}) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.task_item_recommend, list) {

    override fun convert(holder: BaseViewHolder, item: T) {
        // The cast needs every item to be a TaskCenterInfoNewData.Recommend, whatever T the list
        // was declared with.
        val rec = item as TaskCenterInfoNewData.Recommend
        val icon = holder.getView<ImageView>(R.id.iv_recommend_icon)
        Glide.with(icon).load("http://upload.example/" + rec.img).into(icon)
        holder.getView<TextView>(R.id.tv_recommend_name).text = rec.name
        holder.getView<TextView>(R.id.tv_recommend_txt).text = rec.recommend_txt
        // For example, amount 50 with is_coin 1 shows "+50金币", and any other is_coin value shows
        // "+50元".
        holder.getView<TextView>(R.id.tv_recommend_amount).text = "+" + rec.amount + if (rec.is_coin == 1) "金币" else "元"
        val go = holder.getView<TextView>(R.id.tv_recommend_go)
        go.text = if (rec.has_complete) "已完成" else "去完成"
        // This only changes the label's state. The row listener below checks has_complete again,
        // because the label's state does not stop taps on the row.
        go.isEnabled = !rec.has_complete
        holder.itemView.setOnClickListener {
            if (!rec.has_complete) {
                // onOpen runs before the jump, so a sheet can close itself before the next screen
                // opens.
                onOpen()
                ActionRouter.handleAction(rec.jump_url)
            }
        }
    }
}
