/*
 * Callback interface the side controls call on each tap.
 */
package com.zaltavia.module_video.listener

/** Clicks of the video page's side controls (ControllerView). */
interface VideoListener {
    fun onLikeClick()
    fun onHeadClick()
    fun onCommentClick()
    fun onShareClick()
}
