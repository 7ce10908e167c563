/*
 * Draws each title from its isSelect flag, so changing the selection means updating the flags and
 * having the adapter rebind.
 */
package com.zaltavia.module_e_commerce.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData

/** The category titles on the left of the category page; the selected one is highlighted. */
class E_C_ClassfyTitleAdapter(data: MutableList<E_C_ClassfyData>) :
    BaseQuickAdapter<E_C_ClassfyData, BaseViewHolder>(R.layout.e_commerce_item_classfy_title, data) {

    override fun convert(holder: BaseViewHolder, item: E_C_ClassfyData) {
        holder.setText(R.id.item_name, item.cname)
        // Both branches set text and background colours, so a recycled row never keeps the last
        // row's look: red on white when selected, dark grey on light grey otherwise.
        holder.setTextColor(R.id.item_name, if (item.isSelect) Color.parseColor("#FFFF4A4A") else Color.parseColor("#FF333333"))
        holder.itemView.isSelected = item.isSelect
        holder.getView<android.widget.TextView>(R.id.item_name).setBackgroundColor(if (item.isSelect) Color.WHITE else Color.parseColor("#FFF5F5F5"))
    }
}
