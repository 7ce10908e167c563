/*
 * Six fixed slots: five for the home page and one for the recipe page. Each slot defaults to a
 * Window whose status is 0 rather than 1, so a defaulted slot counts as not shown.
 */
package com.zaltavia.module_caipu.data

/** Answer of config/cookBook: the float icons of the home page and of the recipe page. */
data class WindowFloatConfigData(val busData: BusData) {
    data class BusData(
        val index_window_left1: Window = Window(),
        val index_window_left2: Window = Window(),
        val index_window_left3: Window = Window(),
        val index_window_right1: Window = Window(),
        val index_window_right2: Window = Window(),
        val detail_window_left1: Window = Window()
    )

    /** status 1 = shown; img relative to the image host; view_type picks the destination. */
    data class Window(val status: Int = 0, val img: String = "", val view_type: Int = 0)
}
