/*
 * Binds each Ans to a part_time_item_answer row. It fills in the author name, a line of counts,
 * the answer as plain text and the avatar image.
 */
package com.zaltavia.module_part_time.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_part_time.R
import com.zaltavia.module_part_time.data.Ans
import com.zaltavia.utils.picture.GlideEngine

/** The answers under a question: author, the answer's text (from its HTML) and its counts. */
class Part_Time_Q_A_Adapter(data: MutableList<Ans>) :
    BaseQuickAdapter<Ans, BaseViewHolder>(R.layout.part_time_item_answer, data) {

    override fun convert(holder: BaseViewHolder, item: Ans) {
        holder.setText(R.id.item_name, item.user.uname)
            .setText(R.id.item_desc, "${item.digg_count}赞同 · ${item.comment_count}评论")
            .getView<TextView>(R.id.item_content).text = Html.fromHtml(item.content).toString().trim()
        // The avatar is loaded through GlideEngine into item_img, using the adapter's context.
        GlideEngine.createGlideEngine().loadImage(context, item.user.avatar_url, holder.getView(R.id.item_img))
    }
}
