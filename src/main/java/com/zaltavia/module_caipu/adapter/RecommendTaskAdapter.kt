package com.zaltavia.module_caipu.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.dialog.TaskCenterDialog
import com.zaltavia.module_common.config.ActionRouter

/**
 * A page (up to three) of today's recommended tasks in the coin sheet: icon, name, text, reward and
 * "去完成"/"已完成". Tapping an open task closes the sheet and goes to its jump_url.
 */
class RecommendTaskAdapter(list: ArrayList<TaskCenterInfoNewData.Recommend>, private val dialog: TaskCenterDialog) :
    BaseQuickAdapter<TaskCenterInfoNewData.Recommend, BaseViewHolder>(R.layout.task_item_recommend, list) {

    override fun convert(holder: BaseViewHolder, item: TaskCenterInfoNewData.Recommend) {
        val icon = holder.getView<ImageView>(R.id.iv_recommend_icon)
        Glide.with(icon).load("http://upload.example/" + item.img).into(icon)
        holder.getView<TextView>(R.id.tv_recommend_name).text = item.name
        holder.getView<TextView>(R.id.tv_recommend_txt).text = item.recommend_txt
        holder.getView<TextView>(R.id.tv_recommend_amount).text = "+" + item.amount + if (item.is_coin == 1) "金币" else "元"
        val go = holder.getView<TextView>(R.id.tv_recommend_go)
        go.text = if (item.has_complete) "已完成" else "去完成"
        go.isEnabled = !item.has_complete
        holder.itemView.setOnClickListener {
            if (!item.has_complete) {
                dialog.dismissDialog()
                ActionRouter.handleAction(item.jump_url)
            }
        }
    }
}
