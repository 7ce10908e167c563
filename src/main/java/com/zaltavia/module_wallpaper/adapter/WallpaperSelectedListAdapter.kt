/*
 * Binds each wallpaper entry to one grid cell by loading its img_1280_1024 value into the cell's
 * image view, and the load-more module lets the screen append further pages to the same data list.
 */
package com.zaltavia.module_wallpaper.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.data.WallpaperListData

/** The staggered wallpaper grid; a local first tile holds a mipmap id in img_1280_1024 instead of a URL. */
class WallpaperSelectedListAdapter(data: MutableList<WallpaperListData.BusData>) :
    BaseQuickAdapter<WallpaperListData.BusData, BaseViewHolder>(R.layout.wallpaper_item_list, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WallpaperListData.BusData) {
        val image = holder.getView<ImageView>(R.id.iv_wallpaper)
        val src = item.img_1280_1024
        // A Number is taken as a local resource id and set directly. Any other value, normally a
        // URL string, goes through Glide bound to the view, which replaces any earlier load in a
        // recycled cell.
        if (src is Number) image.setImageResource(src.toInt()) else Glide.with(image).load(src).into(image)
    }
}
