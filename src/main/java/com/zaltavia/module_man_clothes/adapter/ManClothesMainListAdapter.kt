/*
 * Lists a channel's articles with load-more support. Each card binds the title, summary, author
 * name and avatar, read count and cover. A tap passes the article's link to
 * ClothesArticleDetailActivity.
 */
package com.zaltavia.module_man_clothes.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.activity.ClothesArticleDetailActivity
import com.zaltavia.module_man_clothes.data.ManClothesArticleListData
import com.zaltavia.utils.picture.GlideEngine

/** Article cards of a channel; a tap opens the article's link. */
class ManClothesMainListAdapter(data: MutableList<ManClothesArticleListData.Data>) :
    BaseQuickAdapter<ManClothesArticleListData.Data, BaseViewHolder>(R.layout.item_man_clothes_article, data),
    LoadMoreModule {

    init {
        // getItem(position) is read when the row is tapped, so the link belongs to the row as it
        // is at that moment.
        setOnItemClickListener { _, _, position ->
            RouterUtils.startActivityWithObject(context, ClothesArticleDetailActivity::class.java, getItem(position).link)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ManClothesArticleListData.Data) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_info, item.info)
        holder.setText(R.id.tv_author, item.pen_name)
        // A click count of 120 reads as 120阅读.
        holder.setText(R.id.tv_click, "${item.clickCount}阅读")
        GlideEngine.createGlideEngine().loadImage(context, item.image, holder.getView(R.id.iv_image))
        // The avatar is loaded through loadhead, while the cover above uses loadImage.
        GlideEngine.createGlideEngine().loadhead(context, item.pen_image, holder.getView(R.id.iv_author))
    }
}
