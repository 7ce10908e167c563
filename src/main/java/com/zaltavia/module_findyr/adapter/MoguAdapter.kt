/*
 * Shows crowdsourcing task rows in the item_crowdsourcing layout, taking ClientSampleTaskData and
 * AsoTaskInfo items, with no load-more. Both types fill the same views: a "剩" label with a
 * remaining count beside it, a store-search tag and a price. item_type is hidden for both. addData
 * inserts batches into the shared data list, keeps the batch in asoTasks and notifies with a
 * header offset.
 */
package com.zaltavia.module_findyr.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.picture.GlideEngine

/**
 *@Describe 任务列表的适配器
 */
class MoguAdapter(data: ArrayList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(
    R.layout.item_crowdsourcing, data
) {

    /**
     * Set by addData to the latest inserted batch; not read during binding.
     */
    private var asoTasks: ArrayList<AsoTaskInfo> = ArrayList()
    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is ClientSampleTaskData) {
            GlideEngine.createGlideEngine().loadImage(
                context, item.icon,
                holder.getView(R.id.img_head)
            )
            holder.setText(R.id.item_title, item.showName)
                .setText(R.id.item_descrbe, "剩 ")
                .setVisible(R.id.item_type, false)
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
                .setText(R.id.item_descrbe, "剩")
                .setVisible(R.id.item_type, false)
                .setText(R.id.item_descrbe_residue, item.surplusCount.toString())
                .setText(R.id.item_tag, "${item.appMarketName}搜索")
                .setVisible(R.id.item_add, false)
                .setVisible(R.id.item_tag, !TextUtils.isEmpty(item.appMarketName))
                .setText(R.id.item_price, item.priceDes)
        }
    }

    override fun addData(position: Int, newData: Collection<Any>) {
        // Requires an ArrayList at runtime; the element type goes unchecked, so the batch may hold
        // sample tasks as well.
        asoTasks = newData as ArrayList<AsoTaskInfo>
        data.addAll(position, newData)
        // With two header views, a batch inserted at data position 3 is reported starting at
        // adapter position 5.
        this.notifyItemRangeInserted(position + headerLayoutCount, newData.size)
        compatibilityDataSizeChanged(newData.size)
    }

}
