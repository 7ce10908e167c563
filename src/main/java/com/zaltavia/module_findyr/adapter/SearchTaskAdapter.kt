/*
 * Shows search-task rows in the item_search_task layout and supports load-more paging. Both
 * ClientSampleTaskData and AsoTaskInfo items fill the same views: title, remaining count, a "搜索"
 * tag and a price. Unlike the crowdsourcing adapter, it leaves item_descrbe and item_type as the
 * layout defines them. addData keeps each inserted batch in asoTasks and notifies the
 * header-shifted range.
 */
package com.zaltavia.module_findyr.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.picture.GlideEngine

/**
 *@Describe 任务列表的适配器
 */
class SearchTaskAdapter(data: ArrayList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.item_search_task, data
), LoadMoreModule {

    private var asoTasks: ArrayList<AsoTaskInfo> = ArrayList()
    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is ClientSampleTaskData) {
            GlideEngine.createGlideEngine().loadImage(
                context, item.icon,
                holder.getView(R.id.img_head)
            )
            holder.setText(R.id.item_title, item.showName)
                .setText(R.id.item_descrbe_residue, item.surplusNum.toInt().toString())
                .setText(R.id.item_tag, "${item.desc}搜索")
                .setVisible(R.id.item_tag, !TextUtils.isEmpty(item.desc))
                .setText(R.id.item_price, "${item.showMoney}${item.cybermoneyName}")
        }
        if (item is AsoTaskInfo) {
            GlideEngine.createGlideEngine().loadImage(
                context, item.appIcon,
                holder.getView(R.id.img_head)
            )
            holder.setText(R.id.item_title, item.appName)
                .setText(R.id.item_descrbe_residue, item.surplusCount.toString())
                .setText(R.id.item_tag, "${item.appMarketName}搜索")
                .setVisible(R.id.item_add, false)
                .setVisible(R.id.item_tag, !TextUtils.isEmpty(item.appMarketName))
                .setText(R.id.item_price, item.priceDes)
        }
    }

    override fun addData(position: Int, newData: Collection<Any>) {
        // The cast fails with ClassCastException if the caller passes a collection that is not an
        // ArrayList.
        asoTasks = newData as ArrayList<AsoTaskInfo>
        data.addAll(position, newData)
        // The notified range starts after any header views, so the header count is added to the
        // data position.
        this.notifyItemRangeInserted(position + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

}
