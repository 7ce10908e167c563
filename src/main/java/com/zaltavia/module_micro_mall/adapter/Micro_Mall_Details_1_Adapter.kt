/*
 * Binds goods entries to product cards. convert casts each item to a GoodsItem, then bindItem
 * starts loading its title picture and writes the introduction, the goods name and the price into
 * three text views.
 */
package com.zaltavia.module_micro_mall.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.model.ShopDetailsData
import com.zaltavia.utils.picture.GlideEngine

class Micro_Mall_Details_1_Adapter(data: List<ShopDetailsData.GoodsItem>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.micro_mall_details_1_item, data as MutableList<Any>),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {

        bindItem(holder, item as ShopDetailsData.GoodsItem)
    }

    protected fun bindItem(holder: BaseViewHolder, item: ShopDetailsData.GoodsItem) {

        // titlePic is passed as-is, with no host prefix, unlike the shop logos in the other
        // adapters.
        GlideEngine.createGlideEngine().loadImage(context, item.titlePic, holder.getView<ImageView>(R.id.item_img))
                /**
                 * 批量赋值
                 */
                holder.setText(R.id.item_title, item.goodsIntroduce)
                .setText(R.id.item_yishou, item.goodsName)
                .setText(R.id.item_price,  "￥" + item.goodsPrice)

    }
}
