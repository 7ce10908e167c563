/*
 * Binds TaoJianZhi records into the part_time_home row layout for a list that supports load-more
 * paging. Each bind first writes random numbers into empty counter fields and a derived date into
 * an empty time field. It then shows the title, the author, a likes-and-comments line, the HTML
 * content and an image.
 */
package com.zaltavia.module_part_time.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.R
import com.zaltavia.utils.DateUtil
import com.zaltavia.utils.picture.GlideEngine

import java.util.Date

class Part_Time_HomeHotAdapter(data: MutableList<TaoJianZhi>) :
    BaseQuickAdapter<TaoJianZhi, BaseViewHolder>(R.layout.part_time_home, data),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: TaoJianZhi) {
        bindItem(holder, item)
    }

    /**
     * The filled values are written back onto the item, so each value is drawn once and later
     * rebinds of the same object show the same numbers.
     */
    protected fun bindItem(holder: BaseViewHolder, item: TaoJianZhi) {
        if (TextUtils.isEmpty(item.zan)) {
            //随机数
            item!!.zan = (100..1000).random().toString() + ""
        }
        if (TextUtils.isEmpty(item.collect)) {
            item!!.collect = (10..100).random().toString() + ""
        }
        if (TextUtils.isEmpty(item.comment)) {
            item!!.comment = (10..150).random().toString() + ""
        }

        if (TextUtils.isEmpty(item.num)) {
            item!!.num = (10..150).random().toString() + ""
        }

        // The current date is shifted by minus the adapter position divided by 8, using integer
        // division, and formatted as MMdd. Positions 0 to 7 get offset 0, and position 17 gets -2.
        if (TextUtils.isEmpty(item.time)) {
            item!!.time = DateUtil.formatDate(
                DateUtil.addAndSubtractDate(
                    -(holder.adapterPosition / 8), Date(), 5
                ), DateUtil.FormatType.MMdd
            )
        }

        holder.setText(R.id.item_title, item.title)
            .setText(R.id.item_name, item.author)
            .setText(R.id.item_desc, "${item!!.zan}赞同 · ${item!!.comment}评论")
            .getView<TextView>(R.id.item_content)
            .setText(Html.fromHtml(if (TextUtils.isEmpty(item!!.content)) "" else item!!.content))

        GlideEngine.createGlideEngine().loadImage(
            context,
            item!!.img,
            holder.getView(R.id.item_img)
        )

    }

}
