/*
 * Binds each goods cell's title, price and picture. LoadMoreModule lets the shop list append
 * pages.
 */
package com.zaltavia.module_pet.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_StoreData
import com.zaltavia.utils.picture.GlideEngine

/** Cells of the pet shop: picture, title and price. */
class Pet_StoreAdapter(data: ArrayList<Pet_StoreData.Goods>) :
    BaseQuickAdapter<Pet_StoreData.Goods, BaseViewHolder>(R.layout.pet_item_store, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Pet_StoreData.Goods) {
        holder.setText(R.id.item_title, item.title)
        // The Double price is concatenated as Kotlin prints it, so 9.9 shows as ¥9.9 and 10.0 as
        // ¥10.0.
        holder.setText(R.id.tv_price, "¥" + item.actualPrice)
        GlideEngine.createGlideEngine().loadImage(context, item.mainPic, holder.getView<ImageView>(R.id.item_img))
    }
}
