/*
 * Holds a category's id and name; equality compares only these two.
 */
package com.zaltavia.module_video.data

/** One video category (a tab of the video home); isSlect marks the one chosen in the channel dialog. */
data class VideoCategoryData(val id: String, val name: String) {
    /**
     * Declared in the body, so copy() resets it to false.
     */
    var isSlect: Boolean = false
}
