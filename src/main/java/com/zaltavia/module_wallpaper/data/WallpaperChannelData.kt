/*
 * Serializable model of the channel answer; each channel's isSelect starts false and can be set to
 * mark the chosen channel.
 */
package com.zaltavia.module_wallpaper.data

import java.io.Serializable

/** Answer of the channel call: the wallpaper channels (id, name). */
data class WallpaperChannelData(
    var errno: String? = null,
    var data: List<BusData> = emptyList()
) : Serializable {
    data class BusData(
        var id: String = "",
        var name: String = "",
        var isSelect: Boolean = false
    ) : Serializable
}
