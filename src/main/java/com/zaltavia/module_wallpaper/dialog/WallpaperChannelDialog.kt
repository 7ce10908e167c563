/*
 * Shows a centred dialog that lists wallpaper channels in a three-column staggered grid, backed by
 * one adapter held by the object. convert highlights items whose isSelect is set, using the "on"
 * background and white text; other items get the default background and dark grey text. The dialog
 * never changes isSelect itself, so the highlight reflects whatever flags the data already
 * carries. Tapping an item reports its index to the listener and dismisses the dialog; btn_dismiss
 * also closes it, but a touch outside does not.
 */
package com.zaltavia.module_wallpaper.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.data.WallpaperChannelData
import per.goweii.anylayer.Layer

object WallpaperChannelDialog {
    /**
     * The adapter lives as long as the object, so its data stays between showings.
     */
    @SuppressLint("StaticFieldLeak")
    val adapter: BaseQuickAdapter<WallpaperChannelData.BusData, BaseViewHolder> = object : BaseQuickAdapter<WallpaperChannelData.BusData, BaseViewHolder>(R.layout.wallpaper_item_channel, ArrayList()) {
        override fun convert(holder: BaseViewHolder, item: WallpaperChannelData.BusData) {
            if (item.isSelect){
                holder.setBackgroundResource(R.id.item_name, R.drawable.shape_wallpaper_channel_on)
                holder.setTextColor(R.id.item_name, Color.parseColor("#FFFFFF"))
            } else {
                holder.setBackgroundResource(R.id.item_name, R.drawable.shape_wallpaper_channel_def)
                holder.setTextColor(R.id.item_name, Color.parseColor("#3A3A3A"))
            }
            holder.setText(R.id.item_name, item.name)
        }
    }

    fun show(context: Context, listener: ChannelSelectListener?) {
        // With cancelableOnTouchOutside(false), the item tap and btn_dismiss are the ways the code
        // here closes the dialog.
        per.goweii.anylayer.AnyLayer.dialog(context).contentView(R.layout.wallpaper_dialog_all_channel).cancelableOnTouchOutside(false).backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(*intArrayOf(R.id.btn_dismiss))
            .bindData(object : Layer.DataBinder {
                override fun bindData(anyLayer: Layer) {
                    // The second argument, 1, is StaggeredGridLayoutManager.VERTICAL, so items
                    // fill three columns and scroll vertically.
                    val groupManager : StaggeredGridLayoutManager = StaggeredGridLayoutManager(3, 1) //分三列，瀑布流布局，
                    groupManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE //去除Item的完全重载
                    (anyLayer.getView(R.id.rv_channel) as RecyclerView).setLayoutManager(groupManager)
                    (anyLayer.getView(R.id.rv_channel) as RecyclerView).setAdapter(adapter)

                    // Each show replaces the click listener, so only the latest caller is
                    // notified; a null listener just dismisses the dialog.
                    adapter.setOnItemClickListener { _, _, position ->
                        listener?.onChannelSelected(position)
                        anyLayer.dismiss()
                    }
                }
            }).show()
    }

    /**
     * Receives the index of the tapped channel in the adapter's data.
     */
    interface ChannelSelectListener {
        fun onChannelSelected(position : Int)
    }
}
