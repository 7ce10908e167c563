/*
 * Uses the same binding as the task adapter, but for the item_demo_task_new layout, with load-more
 * support. DemoTaskData rows show icon, subtitle, per-day reward, remaining days and total reward.
 * CpaTaskInfo rows show name, HTML introduction, remaining count and price text. addData appends
 * into the shared data list, keeps the batch in cpaTasks and notifies the shifted range.
 */
package com.zaltavia.module_findyr.adapter

import android.os.Build
import android.text.Html
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yj.mcsdk.module.cpa.CpaTaskInfo
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.DemoTaskData
import com.zaltavia.utils.picture.GlideEngine

/**
 *@Describe 任务列表的适配器
 */
class DemoTaskAdapter(data: ArrayList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.item_demo_task_new, data
), LoadMoreModule {

    /**
     * Holds only the most recent addData batch; nothing in convert uses it.
     */
    private var cpaTasks: ArrayList<CpaTaskInfo> = ArrayList()
    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is DemoTaskData) {
            GlideEngine.createGlideEngine().loadImage(context, item.appIcon,
                    holder.getView(R.id.img_head))
            holder.setText(R.id.item_title, item.subtitle)
                .setText(R.id.item_descrbe, item.taskDescription)
                .setText(R.id.item_tag_1, "${item.userCurrency}${item.currencyName}/天")
                .setText(R.id.item_tag_2, "可领${item.remainDay}天")
                .setVisible(R.id.item_descrbe, !TextUtils.isEmpty(item.adName))
                .setText(R.id.item_price, "${item.totalReward}${item.currencyName}")
        }
        if (item is CpaTaskInfo) {
            GlideEngine.createGlideEngine().loadImage(
                context, item.getTaskIcon(),
                holder.getView(R.id.img_head)
            )
            // Html.FROM_HTML_MODE_COMPACT exists only from API 24, so on older devices the text
            // fields of CpaTaskInfo rows are left unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.setText(R.id.item_title, item.getTaskName())
                    .setText(
                        R.id.item_descrbe,
                        Html.fromHtml(item.getTaskIntroduce(), Html.FROM_HTML_MODE_COMPACT)
                    )
                    .setText(
                        R.id.item_tag_1,
                        "剩" + "${item.getSurplusCount()}"
                    )
                    .setVisible(R.id.item_tag_2, false)
                    .setVisible(R.id.item_add, false)
                    .setText(R.id.item_price, item.getPriceDes())
            }
        }
    }

    override fun addData(position: Int, newData: Collection<Any>) {
        // Throws ClassCastException unless the collection passed in is an ArrayList.
        cpaTasks = newData as ArrayList<CpaTaskInfo>
        data.addAll(position, newData)
        // The header count is added because list positions start after any header views.
        this.notifyItemRangeInserted(position + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

}
