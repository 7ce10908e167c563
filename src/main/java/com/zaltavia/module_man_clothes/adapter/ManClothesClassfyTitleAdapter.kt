/*
 * Draws the left category column and colours each title from its Data.isSelected flag.
 */
package com.zaltavia.module_man_clothes.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData

/** The category column: the selected title is drawn black on white, the others grey. */
class ManClothesClassfyTitleAdapter(data: MutableList<ManClothesStoreClassifyListData.Data>) :
    BaseQuickAdapter<ManClothesStoreClassifyListData.Data, BaseViewHolder>(R.layout.item_man_clothes_classify_title, data) {

    /**
     * The colours are read only while binding, so after setSelect the row must be rebound, for
     * example through notifyItemChanged, before the change shows.
     */
    override fun convert(holder: BaseViewHolder, item: ManClothesStoreClassifyListData.Data) {
        holder.setText(R.id.tv_title, item.name)
        // Text and background are both chosen from the same flag, so a selected row never keeps
        // the grey of its unselected state.
        holder.setTextColor(R.id.tv_title, ContextCompat.getColor(context,
            if (item.isSelected) R.color.choose_black else R.color.man_clothes_gray))
        holder.setBackgroundColor(R.id.tv_title, ContextCompat.getColor(context,
            if (item.isSelected) R.color.choose_white else R.color.man_clothes_light))
    }
}
