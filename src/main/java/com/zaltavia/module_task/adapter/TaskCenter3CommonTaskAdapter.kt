/*
 * convert picks both the button text and the tap action from the same two flags, in the same
 * order: today_get, then can_get. The label therefore always matches what a tap does, and claiming
 * is handed to the optional view model.
 */
package com.zaltavia.module_task.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel

/**
 * Task centre v3's daily tasks: icon, name, profile, progress has/need and reward. A task whose
 * reward can be taken shows "领取" and claims it (task/completeTodayRecommend/v2 through the view
 * model); an unfinished one shows "去完成" and goes to its jump_url; a taken one "已领取".
 */
class TaskCenter3CommonTaskAdapter(data: ArrayList<TaskCenter3InfoData.Recommend>, private val viewModel: TaskCenterViewModel?) :
    BaseQuickAdapter<TaskCenter3InfoData.Recommend, BaseViewHolder>(R.layout.task_item_recommend, data) {

    override fun convert(holder: BaseViewHolder, item: TaskCenter3InfoData.Recommend) {
        val icon = holder.getView<ImageView>(R.id.iv_recommend_icon)
        Glide.with(icon).load("http://upload.example/" + item.img).into(icon)
        // Name and progress are joined, so name "签到" with has 1 and need 3 gives "签到(1/3)".
        holder.getView<TextView>(R.id.tv_recommend_name).text = item.name + "(" + item.has + "/" + item.need + ")"
        holder.getView<TextView>(R.id.tv_recommend_txt).text = item.profile
        // is_coin 1 picks 金币 and any other value picks 元, so amount 5 with is_coin 0 shows "+5元".
        holder.getView<TextView>(R.id.tv_recommend_amount).text = "+" + item.amount + if (item.is_coin == 1) "金币" else "元"
        val go = holder.getView<TextView>(R.id.tv_recommend_go)
        when {
            // today_get is checked before can_get, so a taken task reads 已领取 even if can_get is
            // still true.
            item.today_get -> go.text = "已领取"
            item.can_get -> go.text = "领取"
            else -> go.text = "去完成"
        }
        holder.itemView.setOnClickListener {
            when {
                item.today_get -> {}
                // With no view model, a claimable task ignores the tap.
                item.can_get -> viewModel?.completeRecommend3(item.id)
                else -> ActionRouter.handleAction(item.jump_url)
            }
        }
    }
}
