/*
 * Holds one wallpaper page; each BusData gives an id and a picture URL.
 */
package com.zaltavia.module_pet.data

/** A page of pet wallpapers (the wallpaper API answers without an envelope). */
data class Pet_WallpaperListData(
    var data: List<BusData> = emptyList()
) {
    data class BusData(
        var id: String = "",
        var img_1280_1024: String = ""
    )
}
