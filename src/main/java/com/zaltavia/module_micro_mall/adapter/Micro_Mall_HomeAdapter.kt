/*
 * Binds recommended shops to cards that show the shop name, the logo and up to three goods
 * thumbnails. convert casts each item to a RecommendShop and hands it to bindItem, which loads
 * each image slot from the goods list by position.
 */
package com.zaltavia.module_micro_mall.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.model.RecommendShopData
import com.zaltavia.utils.picture.GlideEngine

class Micro_Mall_HomeAdapter(data: List<RecommendShopData.RecommendShop>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.micro_mall_item_home, data as MutableList<Any>),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {


        bindItem(holder, item as RecommendShopData.RecommendShop)
    }


    protected fun bindItem(holder: BaseViewHolder, item: RecommendShopData.RecommendShop) {
        holder.setText(R.id.item_name, item.shopName)


        // The logo path is joined to the same fixed host prefix used by the business-card adapter,
        // while the goods entries below are loaded without a prefix.
        GlideEngine.createGlideEngine().loadImage(context, "http://app.mall.example" + item.shopLogo, holder.getView<ImageView>(R.id.item_img))
        // Missing goods entries leave their image slot empty, and extra entries are ignored.
        if (item.goods.size > 0) GlideEngine.createGlideEngine().loadImage(context, item.goods[0] , holder.getView<ImageView>(R.id.item_img_1))
        else holder.getView<ImageView>(R.id.item_img_1).setImageDrawable(null)
        // Clearing the drawable in each else branch matters because holders are recycled.
        // Otherwise a shop with fewer goods would keep the pictures from whichever shop the holder
        // showed before.
        if (item.goods.size > 1) GlideEngine.createGlideEngine().loadImage(context, item.goods[1] , holder.getView<ImageView>(R.id.item_img_2))
        else holder.getView<ImageView>(R.id.item_img_2).setImageDrawable(null)
        // With goods of size 2, the first two slots load goods[0] and goods[1], and this third
        // slot is cleared.
        if (item.goods.size > 2) GlideEngine.createGlideEngine().loadImage(context, item.goods[2] , holder.getView<ImageView>(R.id.item_img_3))
        else holder.getView<ImageView>(R.id.item_img_3).setImageDrawable(null)

    }


}
