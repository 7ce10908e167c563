/*
 * Binds each breed's picture, loaded through GlideEngine, and its name, taken from the third path
 * element.
 */
package com.zaltavia.module_pet.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_CatData
import com.zaltavia.utils.picture.GlideEngine

/** Breeds of the handbook: picture and name (path[2]). */
class Pet_IllustratedHandbookAdapter(data: MutableList<Pet_CatData>) :
    BaseQuickAdapter<Pet_CatData, BaseViewHolder>(R.layout.pet_item_handbook, data) {

    override fun convert(holder: BaseViewHolder, item: Pet_CatData) {
        // A path shorter than three leaves the name blank, and a null third element also gives
        // blank rather than "null".
        holder.setText(R.id.item_name, item.path.getOrNull(2)?.toString() ?: "")
        GlideEngine.createGlideEngine().loadImage(context, item.cover, holder.getView<ImageView>(R.id.item_img))
    }
}
