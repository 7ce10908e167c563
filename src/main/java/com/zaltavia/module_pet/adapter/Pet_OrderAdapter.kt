/*
 * Binds each order's title, price, paid state and recipient into pet_item_order rows.
 */
package com.zaltavia.module_pet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_OrderData

/** Rows of the user's orders: goods, price, paid or not, address. */
class Pet_OrderAdapter(data: ArrayList<Pet_OrderData>) :
    BaseQuickAdapter<Pet_OrderData, BaseViewHolder>(R.layout.pet_item_order, data) {

    override fun convert(holder: BaseViewHolder, item: Pet_OrderData) {
        holder.setText(R.id.item_title, item.title)
        holder.setText(R.id.tv_price, "¥" + item.price)
        // The status text comes from isPaid, so only the exact status "paid" reads as paid;
        // anything else, even empty, reads unpaid.
        holder.setText(R.id.tv_status, if (item.isPaid) R.string.pet_paid else R.string.pet_unpaid)
        // The fields are space-joined, giving for example "Ann 13800138000 12 Oak St".
        holder.setText(R.id.tv_address, item.name + " " + item.phone + " " + item.address)
    }
}
