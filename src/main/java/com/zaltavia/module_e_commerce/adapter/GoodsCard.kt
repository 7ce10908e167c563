/*
 * Shared binder used by every goods adapter in this package, so all goods cards show the same
 * fields whatever their layout, and both layouts must provide every view id it sets.
 */
package com.zaltavia.module_e_commerce.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.utils.ArithUtils

/**
 * Fills a goods card (layouts e_commerce_item_goods / e_commerce_item_goods_grid): picture, title,
 * price after coupon, struck-through original price, coupon value, monthly sales and shop.
 */
internal object GoodsCard {
    fun bind(holder: BaseViewHolder, item: E_C_HomeData.Item) {
        holder.setText(R.id.item_title, item.title)
        holder.setText(R.id.item_price, ArithUtils.formatTwo(item.actualPrice))
        holder.setText(R.id.item_old_price, "¥" + ArithUtils.formatTwo(item.originalPrice))
        // Assigning the flags replaces any others on that paint; doing it on every bind keeps
        // recycled cards struck through.
        holder.getView<TextView>(R.id.item_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        holder.setText(R.id.item_quan, "${ArithUtils.formatTwo(item.couponPrice)}元券")
        // monthSales goes in as it is, e.g. 1200 becomes 已售1200.
        holder.setText(R.id.item_sales, "已售${item.monthSales}")
        holder.setText(R.id.item_shop, item.shopName)
        val img = holder.getView<ImageView>(R.id.item_img)
        Glide.with(img).load(item.mainPic).into(img)
    }
}
