/*
 * Binds each wallpaper row by loading its img_1280_1024 image into the row's ImageView. The list
 * passed in is the adapter's backing data, and LoadMoreModule adds paging.
 */
package com.zaltavia.module_wallpaper.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.data.WallpaperListData

/** A 2-column wallpaper grid, paged by load-more. */
class WallpaperListAdapter(data: MutableList<WallpaperListData.BusData>) :
    BaseQuickAdapter<WallpaperListData.BusData, BaseViewHolder>(R.layout.wallpaper_item_list, data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WallpaperListData.BusData) {
        val image = holder.getView<ImageView>(R.id.iv_wallpaper)
        // Glide.with(view) ties the load to the view's lifecycle, and into() on a recycled view
        // cancels that view's earlier request.
        Glide.with(image).load(item.img_1280_1024).into(image)
    }
}
