/*
 * Binds each CommentData to a part_time_item_comment row, filling the row's three text views from
 * the item.
 */
package com.zaltavia.module_part_time.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_part_time.R
import com.zaltavia.module_part_time.data.CommentData

/** Comment rows of the detail pages: name, text and like count. */
class Part_Time_CommentAdapter(data: ArrayList<CommentData>) :
    BaseQuickAdapter<CommentData, BaseViewHolder>(R.layout.part_time_item_comment, data) {

    override fun convert(holder: BaseViewHolder, item: CommentData) {
        holder.setText(R.id.item_name, item.name)
            .setText(R.id.item_content, item.content)
            .setText(R.id.item_dianzan, item.zan)
    }
}
