/*
 * Shows audit-list rows of mixed types in the item_audit layout. A status label is picked from the
 * constructor's status and written to every row. The rest of the row depends on the item's type:
 * MyTaskInfo, AuditMoguData or AuditYuWanData. An item of any other type gets only the status
 * label.
 */
package com.zaltavia.module_findyr.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yj.mcsdk.module.mytask.list.MyTaskInfo
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.AuditMoguData
import com.zaltavia.module_findyr.data.AuditYuWanData
import com.zaltavia.utils.picture.GlideEngine

/**
 *@Describe 审核任务列表的适配器
 */
class AuditAdapter(data: ArrayList<Any>, val status: Int) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_audit, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Status 0 maps to 审核中 and 1 maps to 已通过; any other value, such as 2 or -1, falls through
        // to 未通过.
        val statusStr = when (status) {
            0 -> {
                "审核中"
            }
            1 -> {
                "已通过"
            }
            else -> {
                "未通过"
            }
        }
        holder.setText(R.id.tv_task_ing, statusStr)
        if (item is MyTaskInfo) {
            GlideEngine.createGlideEngine().loadhead(
                context, item.appIcon,
                holder.getView(R.id.img_head)
            )
            // MyTaskInfo rows hide both the add and the price views, so they show no amount.
            holder.setText(R.id.item_title, item.appName)
                .setText(R.id.item_tag, item.notes)
                .setGone(R.id.item_add, true)
                .setGone(R.id.item_price, true)


        } else if (item is AuditMoguData) {
            // The tag is hidden when type is null or empty, and price 1.5 is shown as "1.5元".
            holder.setText(R.id.item_title, item.title)
                .setText(R.id.item_tag, item.type)
                .setGone(R.id.item_tag, TextUtils.isEmpty(item.type))
                .setText(R.id.item_price, "${item.price}元")
        } else if (item is AuditYuWanData) {
            holder.setText(R.id.item_title, item.title)
                .setText(R.id.item_tag, item.type)
                .setGone(R.id.item_tag, TextUtils.isEmpty(item.type))
                .setText(R.id.item_price, "${item.price}元")
        }
    }
}
