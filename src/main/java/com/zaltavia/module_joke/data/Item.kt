package com.zaltavia.module_joke.data

import java.io.Serializable

/** A joke of joy-data.json: its text, like (zan) and dislike (cai) counts, and this user's taps. */
data class Item(
    var id: String = "",
    var title: String = "",
    var content: String = "",
    var zan: String = "0",
    var cai: String = "0",
    var iszan: Boolean = false,
    var iscai: Boolean = false
) : Serializable
