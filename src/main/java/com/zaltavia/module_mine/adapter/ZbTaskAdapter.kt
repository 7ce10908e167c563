/*
 * Shows an employer's posted tasks, one per row. LoadMoreModule lets the list page in more tasks.
 */
package com.zaltavia.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.api.bean.ZbTaskListData
import com.zaltavia.module_mine.R

/** Rows of an employer's task list (on shelf, paused, waiting): title, price, places left. */
class ZbTaskAdapter(data: ArrayList<ZbTaskListData.Data>) :
    BaseQuickAdapter<ZbTaskListData.Data, BaseViewHolder>(R.layout.mine_item_zb_task, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ZbTaskListData.Data) {
        holder.setText(R.id.tv_task_title, item.title)
        holder.setText(R.id.tv_task_price, "￥" + item.price)
        // Shows remaining places over total places. For example, surplus_num 3 and total_num 10
        // show as 3/10 after the remaining label.
        holder.setText(R.id.tv_task_num, "剩余" + item.surplus_num + "/" + item.total_num)
    }
}
