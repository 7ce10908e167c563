/*
 * Formats countdowns and dates for the turntable screens. formatDate builds a new formatter on
 * each call and uses the device's default time zone.
 */
package com.zaltavia.game_turntable.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TurntableUtil {
    /** seconds -> "HH:mm:ss" (hours may exceed 24). */
    @JvmStatic
    fun formatCountDown(seconds: Long): String {
        // Negative input shows as 00:00:00. For example, 3725 is 1 h with 125 s left, so it reads
        // 01:02:05.
        val s = if (seconds < 0) 0 else seconds
        return String.format("%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
    }

    /**
     * Widens the Int to Long and uses the same format.
     */
    @JvmStatic
    fun formatCountDown(seconds: Int): String = formatCountDown(seconds.toLong())

    /** millis -> "yyyy-MM-dd". */
    @JvmStatic
    fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))
}
