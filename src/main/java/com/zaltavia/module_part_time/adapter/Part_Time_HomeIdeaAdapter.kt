/*
 * Binds TaoJianZhi records into the part_time_home_idea row, with load-more paging and a like
 * toggle on each row. Binding fills empty counters with random numbers and an empty time with a
 * derived date. It then shows the author, time, views, likes, comments, content and an optional
 * image. A click on the ll_dianzan child flips the item's select flag and moves its like count by
 * one, and then every row is rebound.
 */
package com.zaltavia.module_part_time.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.R
import com.zaltavia.utils.DateUtil
import com.zaltavia.utils.picture.GlideEngine

import java.util.Date

class Part_Time_HomeIdeaAdapter(data: MutableList<TaoJianZhi>) :
    BaseQuickAdapter<TaoJianZhi, BaseViewHolder>(R.layout.part_time_home_idea, data),
    LoadMoreModule {

    init {
        addChildClickViewIds(R.id.ll_dianzan)
        setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // zan is parsed as an integer, so this relies on bindItem having already stored a
                // number there. With select false, "250" becomes "251" and select turns true; a
                // second click returns the count to "250".
                data[position].zan =
                    (data[position].zan.toInt() + (if (data[position].select) -1 else 1)).toString()  + ""
                data[position].select = !data[position].select

                // Every row is rebound so that the count and the like icon, which bindItem chooses
                // from select, show the toggle.
                notifyDataSetChanged()
            }
        })
    }


    override fun convert(holder: BaseViewHolder, item: TaoJianZhi) {
        bindItem(holder, item)
    }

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

        if (TextUtils.isEmpty(item.time)) {
            item!!.time = DateUtil.formatDate(
                DateUtil.addAndSubtractDate(
                    -(holder.adapterPosition / 8), Date(), 5
                ), DateUtil.FormatType.MMdd
            )
        }

        holder.setText(R.id.item_name, item.author)
            .setText(R.id.item_time, item.time)
            .setText(R.id.item_chakan, item.num)
            .setText(R.id.item_dianzan, item.zan)
            .setText(R.id.item_pinglun, item.comment)
            .setGone(R.id.item_img, TextUtils.isEmpty(item.img))
            .setImageResource(R.id.item_img_zan, if(item.select) R.mipmap.part_time_icon_d_dz_on else R.mipmap.part_time_icon_d_dz)
            .getView<TextView>(R.id.item_content)
            .setText(Html.fromHtml(if (TextUtils.isEmpty(item.content)) "" else item!!.content))

        GlideEngine.createGlideEngine().loadImage(
            context,
            item!!.img,
            holder.getView(R.id.item_img)
        )

    }


}
