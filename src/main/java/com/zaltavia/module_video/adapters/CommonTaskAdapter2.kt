/*
 * Binds the same fields as the item_common_task adapter, using the same view ids. It differs in
 * inflating item_common_task2 and in sending clicks through CommonTaskItemClickListener2.
 */
package com.zaltavia.module_video.adapters

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_video.R

class CommonTaskAdapter2(data:ArrayList<TaskCenterInfoNewData.Common>): BaseQuickAdapter<TaskCenterInfoNewData.Common, BaseViewHolder>(R.layout.item_common_task2, data) {

    override fun convert(helper: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        bindItem(helper, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: TaskCenterInfoNewData.Common) {
        var headerImage = holder.getView<ImageView>(R.id.iv_common_task_icon)
        var title=holder.getView<TextView>(R.id.tv_common_title1)
        var sub_title=holder.getView<TextView>(R.id.tv_common_title2)
        // The image URL is a fixed prefix joined to item.img. Glide bound to the view drops any
        // load still pending from the row's earlier item.
        Glide.with(headerImage).load("http://upload.example/" + item.img).into(headerImage)
        title?.text=item.title
        sub_title?.text=item.sub_title
        // This replaces the earlier listener on a recycled row, so each click carries the item
        // currently shown.
        holder?.itemView?.setOnClickListener(CommonTaskItemClickListener2(item))
    }
}
