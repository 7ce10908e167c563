/*
 * BaseQuickAdapter inflates sleep_item_article for each row and calls convert to bind the title,
 * summary and cover.
 */
package com.zaltavia.module_sleep.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.data.SleepArticleData

/** The sleep articles: cover, title and summary. */
class SleepArticleAdapter(data: MutableList<SleepArticleData.Items>) :
    BaseQuickAdapter<SleepArticleData.Items, BaseViewHolder>(R.layout.sleep_item_article, data) {
    override fun convert(holder: BaseViewHolder, item: SleepArticleData.Items) {
        holder.setText(R.id.tv_article_title, item.title)
        holder.setText(R.id.tv_article_summary, item.summary)
        val cover = holder.getView<ImageView>(R.id.iv_article_cover)
        // Glide.with(view) ties the load to that view's lifecycle, and into() replaces a recycled
        // view's earlier request. A reused row therefore never keeps another article's cover.
        Glide.with(cover).load(item.cover).into(cover)
    }
}
