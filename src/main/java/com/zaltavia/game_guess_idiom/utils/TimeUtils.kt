/*
 * Formats a second count as the idiom game's countdown text.
 */
package com.zaltavia.game_guess_idiom.utils

/** Countdown text for the idiom game. */
object TimeUtils {
    /** seconds -> "HH:mm:ss" (negative counts as 0). */
    @JvmStatic
    fun formatCountdown(seconds: Long): String {
        val s = if (seconds < 0) 0 else seconds
        // Hours don't wrap at 24: 90061 seconds is 25 h with 61 s left, so the result is
        // "25:01:01".
        return String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    @JvmStatic
    fun formatCountdown(seconds: Int): String = formatCountdown(seconds.toLong())
}
