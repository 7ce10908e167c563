/*
 * The highlight comes only from each BusData's isSelect, so the caller has to change the flags and
 * refresh the adapter to move the highlight.
 */
package com.zaltavia.module_caipu.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.data.ClassfyData

/** Left pane of the categories page: the group names, the selected one highlighted. */
class ClassfyMenuAdapter(list: List<ClassfyData.BusData>) :
    BaseQuickAdapter<ClassfyData.BusData, BaseViewHolder>(R.layout.item_classfy_menu, list.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: ClassfyData.BusData) {
        val name = holder.getView<TextView>(R.id.tv_menu_name)
        name.text = item.name
        // The text's selected state and the row background both follow isSelect: white for the
        // chosen group, box_gray for the others.
        name.isSelected = item.isSelect
        holder.itemView.setBackgroundResource(if (item.isSelect) R.color.white else R.color.box_gray)
    }
}
