/*
 * Shows the subcategories of the selected category as picture cells: the name goes into tv_name
 * and the image is loaded with GlideEngine into iv_icon.
 */
package com.zaltavia.module_man_clothes.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData
import com.zaltavia.utils.picture.GlideEngine

/** A category's subcategory grid: picture and name per cell. */
class ClassfyListAdapter(data: MutableList<ManClothesStoreClassifyListData.Subcategories>) :
    BaseQuickAdapter<ManClothesStoreClassifyListData.Subcategories, BaseViewHolder>(R.layout.item_man_clothes_classify_list, data) {

    /**
     * Called again each time a cell is reused, so both fields are set every time and the new item
     * replaces the earlier one.
     */
    override fun convert(holder: BaseViewHolder, item: ManClothesStoreClassifyListData.Subcategories) {
        holder.setText(R.id.tv_name, item.name)
        GlideEngine.createGlideEngine().loadImage(context, item.image, holder.getView(R.id.iv_icon))
    }
}
