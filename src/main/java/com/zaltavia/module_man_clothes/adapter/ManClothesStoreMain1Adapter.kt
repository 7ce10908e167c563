/*
 * Draws one mall home section's cards, with the title in tv_name and the picture in iv_icon. The
 * class is open so that ManClothesStoreMain2Adapter to ManClothesStoreMain4Adapter reuse this
 * layout and binding unchanged.
 */
package com.zaltavia.module_man_clothes.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.data.ManClothesStoreMainData
import com.zaltavia.utils.picture.GlideEngine

/** A mall home section's cards: picture and title. */
open class ManClothesStoreMain1Adapter(data: MutableList<ManClothesStoreMainData.Item>) :
    BaseQuickAdapter<ManClothesStoreMainData.Item, BaseViewHolder>(R.layout.item_man_clothes_store_main, data) {

    /**
     * Both fields are set on every bind, so a reused cell takes the new item's title and picture.
     */
    override fun convert(holder: BaseViewHolder, item: ManClothesStoreMainData.Item) {
        holder.setText(R.id.tv_name, item.title)
        GlideEngine.createGlideEngine().loadImage(context, item.image, holder.getView(R.id.iv_icon))
    }
}
