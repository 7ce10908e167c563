/*
 * Loads each detail image with Glide into its row; the row holds nothing else.
 */
package com.zaltavia.module_e_commerce.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_ImgData

/** The details page's detail images, one under the other. */
class E_C_DetailsIMGAdapter(data: MutableList<E_C_ImgData>) :
    BaseQuickAdapter<E_C_ImgData, BaseViewHolder>(R.layout.e_commerce_item_details_img, data) {

    override fun convert(holder: BaseViewHolder, item: E_C_ImgData) {
        val img = holder.getView<ImageView>(R.id.item_img)
        // Glide drops an earlier load on the recycled view, so scrolling never puts a previous
        // image in the wrong row.
        Glide.with(img).load(item.img).into(img)
    }
}
