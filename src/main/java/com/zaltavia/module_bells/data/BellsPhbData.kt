package com.zaltavia.module_bells.data

import androidx.annotation.DrawableRes

/** One chart row of the ranking page: its icon and title, and its first three rings (name, artist). */
data class BellsPhbData(
    @DrawableRes val icon: Int,
    val title: String,
    val name1: String,
    val artist1: String,
    val name2: String,
    val artist2: String,
    val name3: String,
    val artist3: String
)
