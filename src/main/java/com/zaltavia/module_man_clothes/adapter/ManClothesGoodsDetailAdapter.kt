/*
 * Lists the goods' description pictures; each string is a picture address that GlideEngine loads
 * into the row's iv_image.
 */
package com.zaltavia.module_man_clothes.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_man_clothes.R
import com.zaltavia.utils.picture.GlideEngine

/** The goods description: one picture per row. */
class ManClothesGoodsDetailAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_man_clothes_goods_detail, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // No text is set, so the row holds only the picture.
        GlideEngine.createGlideEngine().loadImage(context, item, holder.getView(R.id.iv_image))
    }
}
