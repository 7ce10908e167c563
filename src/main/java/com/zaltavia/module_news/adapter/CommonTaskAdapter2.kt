/*
 * Binds each common task to a row and makes the whole row the tap target. ActionRouter resolves
 * the item's jump_url into the action.
 */
package com.zaltavia.module_news.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_news.R

/** The coin sheet's common tasks: icon, title and subtitle; a tap goes to the task's jump_url. */
class CommonTaskAdapter2(data: ArrayList<TaskCenterInfoNewData.Common>) :
    BaseQuickAdapter<TaskCenterInfoNewData.Common, BaseViewHolder>(R.layout.task_item_common_task, data) {

    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        val icon = holder.getView<ImageView>(R.id.iv_common_task_icon)
        // img is treated as a relative path and joined to the upload host.
        Glide.with(icon).load("http://upload.example/" + item.img).into(icon)
        holder.getView<TextView>(R.id.tv_common_title1).text = item.title
        holder.getView<TextView>(R.id.tv_common_title2).text = item.sub_title
        // The listener is replaced on each bind, so a recycled row always acts on the item it
        // currently shows.
        holder.itemView.setOnClickListener { ActionRouter.handleAction(item.jump_url) }
    }
}
