/*
 * Shows pages of goods with load-more support. Each card binds the name, the member price and the
 * struck-through original price, and a tap hands the goods id to ClothesGoodsDetailActivity
 * through RouterUtils.
 */
package com.zaltavia.module_man_clothes.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.activity.ClothesGoodsDetailActivity
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyGroupData
import com.zaltavia.utils.picture.GlideEngine

/** Goods cards (picture, name, member and original price); a tap opens the goods detail by id. */
class ManClothesGroupListAdapter(data: MutableList<ManClothesStoreClassifyGroupData.GroupData>) :
    BaseQuickAdapter<ManClothesStoreClassifyGroupData.GroupData, BaseViewHolder>(R.layout.item_man_clothes_group_list, data),
    LoadMoreModule {

    init {
        // Set once in init; getItem reads the current data at tap time, so rows from appended
        // pages open their own goods.
        setOnItemClickListener { _, _, position ->
            RouterUtils.startActivityWithObject(context, ClothesGoodsDetailActivity::class.java, getItem(position).id)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ManClothesStoreClassifyGroupData.GroupData) {
        holder.setText(R.id.tv_name, item.name)
        // Prices arrive as strings and are shown as sent, with only the ￥ sign in front: a price
        // of 99 shows as ￥99.
        holder.setText(R.id.tv_price, "￥${item.vip_price}")
        holder.setText(R.id.tv_origin_price, "￥${item.price}")
        // Applied on every bind, because recycled rows share their views.
        holder.getView<TextView>(R.id.tv_origin_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        GlideEngine.createGlideEngine().loadImage(context, item.image, holder.getView(R.id.iv_icon))
    }
}
