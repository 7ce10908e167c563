package com.zaltavia.module_wallpaper.data

import java.io.Serializable

/** Answer of the wallpaper list call: one page (data) of a channel's wallpapers; empty past the last. */
data class WallpaperListData(
    var errno: String? = null,
    var errmsg: String? = null,
    var total: String? = null,
    var data: MutableList<BusData> = ArrayList()
) : Serializable {
    /**
     * A wallpaper: its image URLs by size. img_1280_1024 is the one the lists show and open; a local
     * tile the lists put first holds a mipmap id (Int) there instead of a URL.
     */
    data class BusData(
        var id: String = "",
        var img_1280_1024: Any = "",
        var img_1440_2560: String = "",
        var img_1080_1920: String = "",
        var img_org: String = "",
        var img_1080_2340: String = "",
        var img_1125_2436: String = "",
        var img_1440_3040: String = "",
        var img_1242_2688: String = "",
        var img_1536_2048: String = "",
        var img_2048_1536: String = "",
        var img_1440_960: String = "",
        var img_900_1080: String = "",
        var img_dufah: String = "",
        var img_avatar: String = ""
    ) : Serializable
}
