/*
 * Shows task rows in the item_demo_task layout and supports load-more paging. convert branches on
 * the item type: DemoTaskData rows get reward and duration tags, and CpaTaskInfo rows get an HTML
 * description and a remaining count. addData inserts each new batch into the shared data list and
 * also keeps that batch in cpaTasks. It then reports the insert with an offset for header views.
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
class DemoAdapter(data: ArrayList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.item_demo_task, data
), LoadMoreModule {

    /**
     * Replaced by each addData call with the latest batch; convert never reads it.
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
            // FROM_HTML_MODE_COMPACT needs API 24; below that, CpaTaskInfo rows get only their
            // icon, and their text views keep whatever they held before.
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
        // The cast needs newData to be an ArrayList at runtime or it throws ClassCastException;
        // element types are not checked.
        cpaTasks = newData as ArrayList<CpaTaskInfo>
        data.addAll(position, newData)
        // Adapter positions include headers, so with one header an insert at data position 0 is
        // reported from position 1.
        this.notifyItemRangeInserted(position + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

}
