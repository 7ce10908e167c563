package com.zaltavia.module_e_commerce.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_EventPrefectureData

/** The event (activity) list: picture and name of each event. */
class E_C_1_EventPrefectureAdapter(data: MutableList<E_C_EventPrefectureData>) :
    BaseQuickAdapter<E_C_EventPrefectureData, BaseViewHolder>(R.layout.e_commerce_item_event_prefecture, data) {

    override fun convert(holder: BaseViewHolder, item: E_C_EventPrefectureData) {
        holder.setText(R.id.item_name, item.activityName)
        val img = holder.getView<ImageView>(R.id.item_img)
        Glide.with(img).load(item.pic).into(img)
    }
}
