/*
 * Feeds every touch on this layer to a GestureDetector and turns each double tap into a call on
 * the registered like listener.
 */
package com.zaltavia.module_video.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The full-screen video's touch layer: a double tap likes the video (told to [OnLikeListener]).
 */
class LikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnLikeListener {
        fun onLikeListener()
    }

    private var onLikeListener: OnLikeListener? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down claims the gesture, so the following events reach the detector
        // and a double tap can be recognised.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onLikeListener?.onLikeListener()
            return true
        }
    })

    fun setOnLikeListener(listener: OnLikeListener?) {
        onLikeListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Passes the detector's verdict on; because onDown returns true, touches that start here
        // are consumed by this view.
        return detector.onTouchEvent(event)
    }
}
