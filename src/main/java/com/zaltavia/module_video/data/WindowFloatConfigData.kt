/*
 * Parses the float-window config into five optional slots, left1 to left3 and right1 to right2,
 * each with a status, an image URL and a view type.
 */
package com.zaltavia.module_video.data

/** Config of the float windows beside the video pages (getWindowFloatConfig). */
data class WindowFloatConfigData(val busData: BusData) {
    data class BusData(
        val index_window_left1: Window?,
        val index_window_left2: Window?,
        val index_window_left3: Window?,
        val index_window_right1: Window?,
        val index_window_right2: Window?
    )

    data class Window(val status: Int, val img: String?, val view_type: Int)
}
