/*
 * Shows one picture per item. convert casts each item to a String, and bindItem passes it
 * unchanged to GlideEngine to load into the img view. The district and details adapters use it as
 * their inner grid adapter.
 */
package com.zaltavia.module_micro_mall.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_micro_mall.R
import com.zaltavia.utils.picture.GlideEngine

class Micro_Mall_DetailsImgAdapter(data: List<String>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.micro_mall_item_details_img, data as MutableList<Any>),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {

        // Any item that is not a String throws ClassCastException here.
        bindItem(holder, item as String)
    }

    protected fun bindItem(holder: BaseViewHolder, item: String) {
        GlideEngine.createGlideEngine()
            .loadImage(context, item, holder.getView<ImageView>(R.id.img))

    }
}
