/*
 * Binds recommended shops to compact shoe-section cards that show only the shop name and the logo.
 * The logo is loaded from the fixed host prefix plus shopLogo. The goods list is not displayed
 * here.
 */
package com.zaltavia.module_micro_mall.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.model.RecommendShopData
import com.zaltavia.utils.picture.GlideEngine

/**
 * Unlike the other adapters, the constructor requires an ArrayList rather than any List.
 */
class Micro_Mall_HomeShoeAdapter(data: ArrayList<RecommendShopData.RecommendShop>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.micro_mall_item_home_shoe, data as MutableList<Any>),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {

        bindItem(holder, item as RecommendShopData.RecommendShop)
    }

    protected fun bindItem(holder: BaseViewHolder, item: RecommendShopData.RecommendShop) {
        holder.setText(R.id.item_name, item.shopName)


        GlideEngine.createGlideEngine().loadImage(context, "http://app.mall.example" + item.shopLogo, holder.getView<ImageView>(R.id.item_img))

    }
}
