/*
 * Shows a popup with a three-column grid of channel categories read from an asset, highlights the
 * one the user taps and reports it through OnClick. The adapter is built once per instance from
 * getList, and show binds it to a freshly inflated layer each time. The select flag on each data
 * item is the only selection state: the click handler writes it and convert reads it, so a choice
 * stays highlighted on later shows of the same instance.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.CrowdsourcingClassfyData
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

import org.json.JSONArray

import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

class AllChannelDialog {
    interface OnClick {
        fun onclick(selectedPositions: JSONArray?)
    }

    /**
     * Its data comes from getList during construction, so the asset is parsed once and later show
     * calls reuse the same items and their flags.
     */
    val mAdapter: BaseQuickAdapter<CrowdsourcingClassfyData, BaseViewHolder> = object :
            BaseQuickAdapter<CrowdsourcingClassfyData, BaseViewHolder>(R.layout.findyr_item_channel, getList()) {
        override fun convert(holder: BaseViewHolder, item: CrowdsourcingClassfyData) {
            // Both branches set background and text color, so a recycled holder never keeps the
            // previous cell's styling.
            if (item.select) {
                holder.setBackgroundResource(
                        R.id.item_name,
                        R.drawable.findyr_bg_5dp_channel_on
                )
                        .setTextColor(R.id.item_name, Color.parseColor("#ffffff"))
            } else {
                holder.setBackgroundResource(R.id.item_name, R.drawable.findyr_bg_5dp_channel_def)
                        .setTextColor(R.id.item_name, Color.parseColor("#3A3A3A"))
            }
            holder.setText(R.id.item_name, item.name)
        }
    }

    /**
     * The order of this list defines the positions reported to OnClick.
     */
    fun getList(): List<CrowdsourcingClassfyData> {
        return GsonUtil.GsonToList(ResUtils.getAssets("classfy.json"), CrowdsourcingClassfyData::class.java)
    }

    /**
     * Touching outside, the close icon and a pick all dismiss the layer and reach
     * onDismissListener; with a null click, a pick only highlights and dismisses.
     */
    fun show(view: View, click: OnClick?, onDismissListener: Layer.OnDismissListener) {
        AnyLayer.popup(view)
            .contentView(R.layout.findyr_dialog_all_channel)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onDismissListener(onDismissListener)
            .bindData(object : Layer.DataBinder {
                override fun bindData(layer: Layer) {
                    val contentView: View? = layer.getView()
                    contentView.run {
                        // The non-null assertion assumes the layer has already inflated
                        // findyr_dialog_all_channel with both views.
                        val all_channel_close_iv = contentView!!.findViewById<ImageView>(R.id.all_channel_close_iv)
                        all_channel_close_iv.setOnClickListener { layer?.dismiss() }
                        val findyr_recylerview_tags =
                            contentView!!.findViewById<RecyclerView>(R.id.findyr_recylerview_tags)
                        findyr_recylerview_tags.layoutManager = GridLayoutManager(contentView!!.context, 3)
                        findyr_recylerview_tags.adapter = mAdapter
                        // Each show replaces this listener, so only the latest layer and click are
                        // captured.
                        mAdapter.setOnItemClickListener { adapter, view, position ->

                            mAdapter.data.forEach {
                                // Clearing every flag first keeps a single selection: tapping 2
                                // after 4 leaves only item 2 selected.
                                it.select = false
                            }
                            var item = mAdapter.data[position]
                            item.select = true
                            // A full refresh redraws both the old and the new selected cell.
                            mAdapter.notifyDataSetChanged()
                            findyr_recylerview_tags.scrollToPosition(position)
                            // The array passed to onclick holds the position of the selected item;
                            // for 全部 (position 0) it stays empty, which the caller reads as no filter.
                            val selectedPositions = JSONArray()
                            // Tapping position 3 gives [3]; the array never holds more than one
                            // index.
                            if (position > 0) selectedPositions.put(position)

                            // dismiss after a short delay, then report the selection
                            Utils.getHandler(false, 300) {
                                // Each tap schedules its own delayed block with its own array, so
                                // a second tap within 300 ms reports twice.
                                layer?.dismiss()
                                click?.onclick(selectedPositions)
                            }
                        }
                    }
                }

            })
            .show()

    }
}
