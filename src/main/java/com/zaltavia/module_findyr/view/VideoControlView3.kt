/*
 * A video player controller that overrides every callback declared here (errors, preparing,
 * buffering, loading, fullscreen, progress, completion, pause and reset) with an empty body, so no
 * playback event changes anything in this class.
 */
package com.zaltavia.module_findyr.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet

import com.leo.android.videoplayer.core.BaseVideoController

class VideoControlView3 : BaseVideoController {

  /**
   * Passes null attributes to the two-argument constructor, so creating the view in code and
   * inflating it from XML both reach the same super call.
   */
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  override fun onError(what: Int, extra: Int, msg: String?) {}

  override fun startPrepare(uri: Uri?) {}

  override fun onBufferingUpdate(percent: Int) {}

  override fun onInfo(what: Int, extra: Int) {}

  override fun stopPlayer(isPlayComplete: Boolean) {}

  override fun onPrepared() {}

  override fun onLoadStart() {}

  override fun onLoadEnd() {}

  override fun onLoadProgress(progress: Int) {}

  override fun onCompletion() {}

  override fun onFullScreenChange(isFullScreen: Boolean) {}

  override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {}

  override fun onFirstFrameStart() {}

  override fun onPause() {}

  override fun resetView() {}
}
