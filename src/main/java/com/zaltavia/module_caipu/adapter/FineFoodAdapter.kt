/*
 * Unlike the recipe adapters, it passes the given ArrayList itself rather than a toMutableList
 * copy. A null name or text shows blank.
 */
package com.zaltavia.module_caipu.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.data.FineFoodData

/** The comments of FineFoodDialog: avatar, name and text. */
class FineFoodAdapter(list: ArrayList<FineFoodData>) :
    BaseQuickAdapter<FineFoodData, BaseViewHolder>(R.layout.item_fine_food, list) {

    override fun convert(holder: BaseViewHolder, item: FineFoodData) {
        holder.setText(R.id.tv_name, item.userName ?: "")
        holder.setText(R.id.tv_content, item.content ?: "")
        val avatar = holder.getView<ImageView>(R.id.iv_avatar)
        // Glide loads the header url into the avatar on every bind, which replaces whatever a
        // recycled row showed before.
        Glide.with(avatar).load(item.header).into(avatar)
    }
}
