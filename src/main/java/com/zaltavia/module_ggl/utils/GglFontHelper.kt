/*
 * Every call returns the shared Typeface.DEFAULT_BOLD instance, so there is nothing to cache.
 */
package com.zaltavia.module_ggl.utils

import android.graphics.Typeface

/** The title font of the scratch card; the font file is not in the tree, so the bold default face stands in. */
object GglFontHelper {
    @JvmStatic
    fun getTypeface(): Typeface = Typeface.DEFAULT_BOLD
}
