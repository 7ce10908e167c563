/*
 * Shows each BibleID row in the bible_item layout, writing only its fullName into item_name; rows
 * come from the mutable list passed to the constructor.
 */
package com.zaltavia.module_bible.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bible.R
import com.zaltavia.module_db.entity.BibleID

class ItemAdapter : BaseQuickAdapter<BibleID,BaseViewHolder> {

    constructor(data: MutableList<BibleID>) : super(R.layout.bible_item,data)

    override fun convert(holder: BaseViewHolder, item: BibleID) {
        with(item){
            holder.setText(R.id.item_name,fullName)
        }
    }
}
