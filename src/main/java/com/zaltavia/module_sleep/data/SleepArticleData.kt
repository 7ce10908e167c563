/*
 * Every property has a default, so Kotlin emits a no-argument constructor. Serializable lets a
 * page or a single item travel in a Bundle.
 */
package com.zaltavia.module_sleep.data

import java.io.Serializable

/** Answer of the sleep articles call: one page of a category's articles. */
data class SleepArticleData(var items: List<Items> = emptyList()) : Serializable {
    data class Items(
        var id: String = "",
        var title: String = "",
        var summary: String = "",
        var cover: String = ""
    ) : Serializable
}
