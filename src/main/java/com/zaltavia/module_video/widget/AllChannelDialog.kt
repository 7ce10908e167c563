/*
 * Shows a popup anchored to a given view that lists video categories in a vertical list backed by
 * one adapter held by the object, so its data and selection flags persist between showings. The
 * list shows whatever has been put into mAdapter, which starts empty. Tapping a row sets isSlect
 * on that item only, redraws the list, reports the row index to the caller's OnClick, and closes
 * the popup. convert then uses isSlect to choose between the "on" and default backgrounds.
 */
package com.zaltavia.module_video.widget

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.VideoCategoryData
import per.goweii.anylayer.Layer

object AllChannelDialog {

    /**
     * Builds the popup with a light blur and a translucent black backdrop that closes on an
     * outside tap; each call attaches the same shared adapter to the new RecyclerView.
     */
    fun show(view: View, listener: OnClick?) {
        per.goweii.anylayer.AnyLayer.popup(view).contentView(R.layout.video_dialog_all_channel).cancelableOnTouchOutside(true).backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000")).bindData(object : Layer.DataBinder {
                override fun bindData(anyLayer: Layer) {
                    val rv_channel = anyLayer.getView(R.id.rv_channel) as RecyclerView
                    rv_channel.setLayoutManager(
                        LinearLayoutManager(
                            view.context,
                            RecyclerView.VERTICAL,
                            false
                        )
                    )
                    rv_channel.setAdapter(mAdapter)

                    // Setting the listener again on every show replaces the previous one, so only
                    // the most recent caller's listener gets taps.
                    mAdapter.setOnItemClickListener { _, _, position ->
                        // only the tapped channel stays marked as selected
                        mAdapter.data.forEach { it.isSlect = false }
                        mAdapter.data[position].isSlect = true
                        mAdapter.notifyDataSetChanged()
                        // The position is an index into mAdapter.data; with a null listener the
                        // selection still updates and the popup still closes.
                        listener?.onclick(position)
                        anyLayer.dismiss()
                    }

                }
            }).show()
    }

    /**
     * One adapter exists for the object's lifetime, so the item list and each item's isSlect flag
     * carry over from one popup to the next.
     */
    val mAdapter: BaseQuickAdapter<VideoCategoryData, BaseViewHolder> =
        object : BaseQuickAdapter<VideoCategoryData, BaseViewHolder>(R.layout.video_item_channel, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: VideoCategoryData) {
                if (item.isSlect) {
                    holder.setBackgroundResource(
                        R.id.item_name,
                        R.drawable.news_bg_5dp_channel_on
                    );
                } else {
                    holder.setBackgroundResource(
                        R.id.item_name,
                        R.drawable.news_bg_5dp_channel_def
                    );
                }
                holder.setText(R.id.item_name, item.name)
            }
        }

    /**
     * Callback that receives the index of the tapped category.
     */
    interface OnClick {
        fun onclick(postion: Int)
    }
}
