/*
 * Binds FeedQuestion records into the same part_time_home row layout as the hot list, with
 * load-more paging. Every value shown is read from the nested question object.
 */
package com.zaltavia.module_part_time.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_part_time.R
import com.zaltavia.module_part_time.data.FeedQuestion
import com.zaltavia.utils.picture.GlideEngine

class Part_Time_HomeQ_A_Adapter(data: MutableList<FeedQuestion>) :
    BaseQuickAdapter<FeedQuestion, BaseViewHolder>(R.layout.part_time_home, data),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: FeedQuestion) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: FeedQuestion) {
        // The line labelled with agree and comment counts is built from question.is_follow and
        // question.normal_ans_count.
        holder.setText(R.id.item_title, item.question.title)
            .setText(R.id.item_name, item.question.user?.uname)
            .setText(R.id.item_desc, "${item!!.question.is_follow}赞同 · ${item!!.question.normal_ans_count}评论")
            .getView<TextView>(R.id.item_content)
            .setText(Html.fromHtml(if (TextUtils.isEmpty(item!!.question.content.text)) "" else item!!.question.content.text))

        // The avatar URL is read through safe calls, so a missing question or user passes null to
        // the loader instead of throwing.
        GlideEngine.createGlideEngine().loadImage(
            context,
            item?.question?.user?.avatar_url,
            holder.getView(R.id.item_img)
        )

    }
}
