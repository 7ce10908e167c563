/*
 * Shows the all-channels dialog through AnyLayer and keeps one adapter for its channel items. The
 * dialog can be closed by the dismiss button but not by a tap outside it, and binding is left to
 * ShowDialogListener along with the click listener. Because the adapter lives in this singleton,
 * its list outlasts each dialog and is still there the next time the dialog is shown.
 */
package com.zaltavia.module_news.widget

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_news.R
import com.zaltavia.module_news.data.ChannelData
import per.goweii.anylayer.AnyLayer

object AllChannelDialog {

    interface OnClick {
        fun onclick(postion: Int)
    }

    fun show(context: Context, listener: OnClick?) {
        AnyLayer.dialog(context).contentView(R.layout.news_dialog_all_channel)
                .cancelableOnTouchOutside(false)
                .backgroundBlurPercent(0.05f)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(*intArrayOf(R.id.btn_dismiss))
                .bindData(ShowDialogListener(context, listener))
                .show()
    }

    val mAdapter = object : BaseQuickAdapter<ChannelData, BaseViewHolder>(R.layout.news_item_channel, mutableListOf()) {
        override fun convert(holder: BaseViewHolder, item: ChannelData) {
            // Both branches set a background so that a recycled item view never keeps the previous
            // item's selection style.
            if (item.isSlect) {
                holder.setBackgroundResource(R.id.item_name, R.drawable.news_bg_5dp_channel_on)
            } else {
                holder.setBackgroundResource(R.id.item_name, R.drawable.news_bg_5dp_channel_def)
            }
            holder.setText(R.id.item_name, item.name)
        }
    }
}
