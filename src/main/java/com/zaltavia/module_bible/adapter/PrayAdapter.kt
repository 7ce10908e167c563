/*
 * Inflates bible_item_pray once for each String in the given list; convert sets no views, so rows
 * show the layout unchanged.
 */
package com.zaltavia.module_bible.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_bible.R

class PrayAdapter : BaseQuickAdapter<String,BaseViewHolder> {

    constructor(data: MutableList<String>) : super(R.layout.bible_item_pray,data)

    override fun convert(holder: BaseViewHolder, item: String) {
    }
}
