/*
 * Shows a channel picker dialog built with AnyLayer that an outside touch cannot cancel and
 * btn_dismiss closes. Being an object, it keeps one ChannelAdapter for the whole process, so every
 * show reuses the same list instance. show hands the context and the nullable listener to
 * ShowCallback for binding.
 */
package com.zaltavia.module_bells.widget

import android.content.Context
import android.graphics.Color
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.data.ChannelData
import per.goweii.anylayer.AnyLayer

object AllChannelDialog {
    /**
     * Five channels with string ids; only the first entry is built with its boolean set to true.
     */
    internal val mAdapter: ChannelAdapter = ChannelAdapter(R.layout.bells_item_channel, arrayListOf(ChannelData(true, "0", "精选"), ChannelData(false, "2", "热歌"), ChannelData(false, "6", "DJ神曲"), ChannelData(false, "112", "经典老歌"), ChannelData(false, "20", "来电铃声")))

    fun show(context: Context, listener: OnClick?) {
        AnyLayer.dialog(context)
            .contentView(R.layout.bells_dialog_all_channel)
            .cancelableOnTouchOutside(false)
            .backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(R.id.btn_dismiss)
            .bindData(ShowCallback(context, listener)).show()
    }

    /**
     * Callers get an Int position through onclick.
     */
    interface OnClick {
        fun onclick(postion: Int)
    }
}
