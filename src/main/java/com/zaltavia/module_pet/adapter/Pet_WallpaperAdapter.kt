/*
 * Binds only a picture per wallpaper cell, loading the img_1280_1024 URL through GlideEngine.
 * LoadMoreModule lets the grid append further pages.
 */
package com.zaltavia.module_pet.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_WallpaperListData
import com.zaltavia.utils.picture.GlideEngine

/** Cells of the wallpaper grid: the picture. */
class Pet_WallpaperAdapter(data: ArrayList<Pet_WallpaperListData.BusData>) :
    BaseQuickAdapter<Pet_WallpaperListData.BusData, BaseViewHolder>(R.layout.pet_item_wallpaper, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Pet_WallpaperListData.BusData) {
        // Runs on every bind, including recycled cells, so each cell's image is requested for its
        // current item.
        GlideEngine.createGlideEngine().loadImage(context, item.img_1280_1024, holder.getView<ImageView>(R.id.item_img))
    }
}
