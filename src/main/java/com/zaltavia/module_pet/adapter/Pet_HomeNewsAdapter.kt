/*
 * Binds home news titles and summaries into the classroom row layout. Without LoadMoreModule, it
 * shows only the single list the home loads.
 */
package com.zaltavia.module_pet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_HomeNewData

/** News rows of the pet home: title and summary. */
class Pet_HomeNewsAdapter(data: ArrayList<Pet_HomeNewData>) :
    BaseQuickAdapter<Pet_HomeNewData, BaseViewHolder>(R.layout.pet_item_classroom, data) {

    override fun convert(holder: BaseViewHolder, item: Pet_HomeNewData) {
        holder.setText(R.id.item_title, item.title)
        holder.setText(R.id.item_summary, item.summary)
    }
}
