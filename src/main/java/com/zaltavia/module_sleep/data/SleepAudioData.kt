/*
 * All properties default to empty values, which gives a no-argument constructor. resource_url
 * keeps the server's snake_case key as its name.
 */
package com.zaltavia.module_sleep.data

import java.io.Serializable

/** Answer of the sleep audio call: the audios of one tab (冥想, 晚安音乐, 睡前故事, 自然之声). */
data class SleepAudioData(var items: List<Items> = emptyList()) : Serializable {
    data class Items(
        var id: String = "",
        var title: String = "",
        var duration: String = "",
        var resource_url: String = ""
    ) : Serializable
}
