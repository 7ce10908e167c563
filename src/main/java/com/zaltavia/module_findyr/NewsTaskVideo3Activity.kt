/*
 * Reads the URL once in initView, and every later callback looks the IjkVideoView up again by id:
 * onPause pauses it and onDestroy releases it before super. Back, whether from the key or the back
 * icon, leaves directly only when nothing is playing.
 */
package com.zaltavia.module_findyr

import android.text.TextUtils
import android.widget.ImageView
import com.leo.android.videoplayer.IjkVideoView
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.view.VideoControlView3
import com.zaltavia.module_findyr.widget.WatchVideoTipsDialog
import com.zaltavia.utils.ToastUtil

/**
 * Plays a task tutorial video; its URL comes as the route object (RouterUtils.startActivityWithObject).
 * Leaving while it plays asks first (WatchVideoTipsDialog: continue or give up).
 */
class NewsTaskVideo3Activity : BaseActivity() {

    var videoUrl: String = ""

    override fun getLayoutId(): Int = R.layout.findyr_activity_news_task_video3

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        // A missing extra becomes "", and the empty check below turns that into a toast and
        // finish.
        videoUrl = intent.getStringExtra(RouterUtils.KEY_OBJ) ?: ""
        val player = findViewById<IjkVideoView>(R.id.video_view)!!
        player.setVideoController(VideoControlView3(this))
        // The back icon goes through onBackPressed, so it gets the same playing check as the
        // hardware key.
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener { onBackPressed() }
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.showToast("暂无视频！")
            finish()
            return
        }
        player.setVideoPath(videoUrl)
        player.start()
    }

    override fun onBackPressed() {
        val player = findViewById<IjkVideoView>(R.id.video_view)!!
        if (player != null && player.isPlaying) {
            // While the video plays, back does not finish the page; the dialog decides what
            // happens next.
            WatchVideoTipsDialog.show(this)
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<IjkVideoView>(R.id.video_view)?.pause()
    }

    override fun onDestroy() {
        // Releases the player's resources when the page is destroyed.
        findViewById<IjkVideoView>(R.id.video_view)?.release()
        super.onDestroy()
    }
}
