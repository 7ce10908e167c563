/*
 * Binds shop entries to business-card rows. convert casts each untyped item to a ShopItem and
 * passes it to bindItem, which writes the shop name and synopsis into the two text views and
 * starts a logo image load. LoadMoreModule lets the hosting list attach paging.
 */
package com.zaltavia.module_micro_mall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.model.BusinessCardResponse
import com.zaltavia.utils.picture.GlideEngine

class Micro_Mall_BusinessCardAdapter(data: List<BusinessCardResponse.ShopItem>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.micro_mall_business_card, data as MutableList<Any>),
    LoadMoreModule {

    /**
     * Items arrive as Any because the base adapter is typed on Any, so any item that is not a
     * ShopItem throws ClassCastException at this cast.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(
                holder,
                item as BusinessCardResponse.ShopItem
        )

    }

    protected fun bindItem(holder: BaseViewHolder, item: BusinessCardResponse.ShopItem
    ) {
        /**
         * 批量赋值
         */
        holder.setText(R.id.item_title, item.shopName)
                .setText(R.id.item_content, item.synopsis)


        // shopLogo is treated as a path and appended to a fixed host prefix; a logo of "/a.png"
        // loads the prefix followed by "/a.png".
        GlideEngine.createGlideEngine()
            .loadImage(context, "http://app.mall.example" + item.shopLogo, holder.getView(R.id.item_img))

    }


}
