/*
 * Draws each joke into a joke_item_home row and reports taps on its text, icons and counts to the
 * host's child-click listener.
 */
package com.zaltavia.module_joke.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_joke.R
import com.zaltavia.module_joke.data.Item

/** The joke feed: the text, and the like/dislike counts lit when this user tapped them. */
class HomeAdapter(data: MutableList<Item>) :
    BaseQuickAdapter<Item, BaseViewHolder>(R.layout.joke_item_home, data), LoadMoreModule {

    init {
        // Registered once, so the text, like and dislike views of every row reach the child-click
        // listener, which can tell them apart by view id.
        addChildClickViewIds(R.id.txt_content, R.id.img_zan, R.id.tv_zan, R.id.img_cai, R.id.tv_cai)
    }

    override fun convert(holder: BaseViewHolder, item: Item) {
        holder.setText(R.id.txt_content, item.content)
        holder.setText(R.id.tv_zan, item.zan)
        holder.setText(R.id.tv_cai, item.cai)
        // The selected state follows iszan and iscai, so rebinding a row after a tap lights the
        // icon the user chose.
        holder.getView<android.view.View>(R.id.img_zan).isSelected = item.iszan
        holder.getView<android.view.View>(R.id.img_cai).isSelected = item.iscai
    }
}
