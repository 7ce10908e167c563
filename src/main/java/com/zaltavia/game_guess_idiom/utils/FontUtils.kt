/*
 * Returns the same platform Typeface on every call, so callers need not cache it.
 */
package com.zaltavia.game_guess_idiom.utils

import android.graphics.Typeface

/** The game's number font; the font file is not in the tree, so the bold default face stands in. */
object FontUtils {
    @JvmStatic
    fun getTypeface(): Typeface = Typeface.DEFAULT_BOLD
}
