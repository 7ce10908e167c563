/*
 * One row layout holds both a news block and an ad container, and convert switches between them
 * for each item, so ads need no separate view type.
 */
package com.zaltavia.module_news.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_news.R
import com.zaltavia.module_news.data.NewsData

/**
 * A channel's feed: news rows (title, source and time, first cover image) and the ad placeholder
 * rows the fragment inserts (isAd): those show only their ad container, tagged with adPosition.
 * Implements LoadMoreModule: the refresh base class drives load-more through it.
 */
class NewsHomeListAdapter(data: ArrayList<NewsData>) :
    BaseQuickAdapter<NewsData, BaseViewHolder>(R.layout.news_item_list, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: NewsData) {
        // Both visibilities are set on every bind because rows are recycled: a row that last
        // showed an ad may now show news, or the reverse.
        holder.setGone(R.id.ll_news, item.isAd)
        holder.setGone(R.id.fl_ad, !item.isAd)
        if (item.isAd) {
            // The tag carries adPosition, so code holding the container can tell which slot it is.
            // The news fields are left untouched.
            holder.getView<View>(R.id.fl_ad).tag = item.adPosition
            return
        }
        holder.setText(R.id.tv_title, item.title)
        // Empty parts are dropped before joining with two spaces. For example, a source with an
        // empty time shows just the source, with no trailing gap.
        holder.setText(R.id.tv_source, listOf(item.source, item.publishTime).filter { it.isNotEmpty() }.joinToString("  "))
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        val img = item.images?.firstOrNull()
        // Only the first image is used. With none, the cover is hidden, and it is shown again when
        // a recycled row gets an image.
        if (img.isNullOrEmpty()) {
            cover.visibility = View.GONE
        } else {
            cover.visibility = View.VISIBLE
            Glide.with(cover).load(img).into(cover)
        }
    }

    /** Drops all rows (a refresh starts over). */
    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }
}
