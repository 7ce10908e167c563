/*
 * Draws random art from fixed drawable lists on every call. Example: getRandomIcons(0) still
 * yields one icon, and getRandomIcons(3) may repeat one drawable three times.
 */
package com.zaltavia.module_ggl.data

import com.zaltavia.module_ggl.R

/** The scratch card's art: prize icons and covers, picked at random. */
object ScratchIconManager {

    private val icons = listOf(R.drawable.ggl_icon_1, R.drawable.ggl_icon_2, R.drawable.ggl_icon_3, R.drawable.ggl_icon_4)
    private val covers = listOf(R.drawable.ggl_cover_1, R.drawable.ggl_cover_2)

    fun getRandomCoverResId(): Int = covers.random()

    /** count icons (at least 1), drawn with repeats allowed. */
    fun getRandomIcons(count: Int): List<Int> = List(count.coerceAtLeast(1)) { icons.random() }
}
