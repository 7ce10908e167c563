/*
 * Adds two white text views over an inline player's controller, a title at the top and a
 * played/total time at the bottom end. bindVideo resets them for a new video, and the player's
 * callbacks then update the time and clear the title on completion.
 */
package com.zaltavia.module_video.view

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.leo.android.videoplayer.core.BaseVideoController
import com.zaltavia.module_video.data.VideoData

/**
 * Controller over an inline list player: shows the video's title while it plays and the played /
 * total time, and hides the title once the video completes.
 */
class VideoFeedItemController(activity: Activity) : BaseVideoController(activity) {

    /**
     * The last video passed to bindVideo, readable from outside.
     */
    var entity: VideoData? = null
        private set

    private val titleView = TextView(activity).apply {
        setTextColor(0xFFFFFFFF.toInt())
        setPadding(16, 8, 16, 8)
    }
    private val timeView = TextView(activity).apply {
        setTextColor(0xFFFFFFFF.toInt())
        setPadding(16, 8, 16, 8)
    }

    init {
        addView(titleView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        addView(timeView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    fun bindVideo(data: VideoData) {
        entity = data
        titleView.text = data.title ?: ""
        // Stays blank until the first updatePlayDuration call.
        timeView.text = ""
    }

    override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
        // Both values are in milliseconds, e.g. 65500 and 180000 show "01:05/03:00".
        timeView.text = format(currentDuration) + "/" + format(videoDuration)
    }

    override fun onCompletion() {
        // Only the title is cleared; the time keeps its last values.
        titleView.text = ""
    }

    private fun format(ms: Long): String {
        val s = ms / 1000
        // Minutes are not capped at 59, so 3725000 ms shows "62:05".
        return String.format("%02d:%02d", s / 60, s % 60)
    }
}
