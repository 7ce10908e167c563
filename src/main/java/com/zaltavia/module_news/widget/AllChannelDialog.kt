package com.zaltavia.module_news.widget

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_news.R
import com.zaltavia.module_news.data.ChannelData
import per.goweii.anylayer.d_2

object AllChannelDialog {

    interface OnClick {
        fun onclick(postion: Int)
    }

    fun show(context: Context, listener: OnClick?) {
        d_2.b(context).a(R.layout.news_dialog_all_channel)
                .c(false)
                .b(0.05f)
                .e(Color.parseColor("#33000000"))
                .a(intArrayOf(R.id.btn_dismiss))
                .a(ShowDialogListener(context, listener))
                .P_()
    }

    val mAdapter = object : BaseQuickAdapter<ChannelData, BaseViewHolder>(R.layout.news_item_channel, mutableListOf()) {
        override fun convert(holder: BaseViewHolder, item: ChannelData) {
            if (item.isSlect) {
                holder.setBackgroundResource(R.id.item_name, R.drawable.news_bg_5dp_channel_on)
            } else {
                holder.setBackgroundResource(R.id.item_name, R.drawable.news_bg_5dp_channel_def)
            }
            holder.setText(R.id.item_name, item.name)
        }
    }
}
