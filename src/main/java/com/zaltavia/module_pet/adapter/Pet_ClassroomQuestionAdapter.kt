/*
 * Binds classroom questions into the same row layout as knowledge articles, differing only by the
 * question prefix on the title. LoadMoreModule enables paging.
 */
package com.zaltavia.module_pet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_KeepPetsData

/** Rows of the classroom's questions: the question, its answer's summary below. */
class Pet_ClassroomQuestionAdapter(data: ArrayList<Pet_KeepPetsData.Item>) :
    BaseQuickAdapter<Pet_KeepPetsData.Item, BaseViewHolder>(R.layout.pet_item_classroom, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Pet_KeepPetsData.Item) {
        // The prefix is added at bind time, so the stored title stays plain.
        holder.setText(R.id.item_title, "问：" + item.title)
        holder.setText(R.id.item_summary, item.summary)
    }
}
