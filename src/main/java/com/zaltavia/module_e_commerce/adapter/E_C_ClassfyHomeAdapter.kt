/*
 * Shows each subcategory as its name plus a picture that Glide loads from its scpic.
 */
package com.zaltavia.module_e_commerce.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData

/** A grid of subcategories (icon and name). */
class E_C_ClassfyHomeAdapter(data: MutableList<E_C_ClassfyData.Subcategory>) :
    BaseQuickAdapter<E_C_ClassfyData.Subcategory, BaseViewHolder>(R.layout.e_commerce_item_classfy_sub, data) {

    override fun convert(holder: BaseViewHolder, item: E_C_ClassfyData.Subcategory) {
        holder.setText(R.id.item_name, item.subcname)
        val img = holder.getView<ImageView>(R.id.item_img)
        // into cancels any earlier load on the same recycled view, so a reused cell never shows
        // the previous subcategory's picture later.
        Glide.with(img).load(item.scpic).into(img)
    }
}
