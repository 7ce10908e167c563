// Stands in for the video player's com.leo.android.videoplayer.IjkVideoView (no served artifact). Written
// from the app's callers: a FrameLayout playing one path through an android.widget.VideoView, with the
// attached BaseVideoController laid on top; prepare/start/pause/resume/release drive the VideoView and
// every state change (startPrepare, onLoadStart/End, onPrepared, onFirstFrameStart, updatePlayDuration
// once a second while playing, onPause, onCompletion, onError, stopPlayer) goes to both the controller
// and the SimplePlayerListener.
package com.leo.android.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.leo.android.videoplayer.core.BaseVideoController;

public class IjkVideoView extends FrameLayout {

    private static final long PROGRESS_MS = 1000;

    private final VideoView videoView;
    private BaseVideoController controller;
    private SimplePlayerListener listener;
    private String path;
    private boolean prepared;
    private boolean started;
    private boolean firstFrame;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (videoView.isPlaying()) {
                long cur = videoView.getCurrentPosition();
                long total = videoView.getDuration();
                if (controller != null) controller.updatePlayDuration(cur, total);
                if (listener != null) listener.updatePlayDuration(cur, total);
            }
            postDelayed(this, PROGRESS_MS);
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnCompletionListener(mp -> {
            started = false;
            removeCallbacks(progress);
            if (controller != null) controller.onCompletion();
            if (listener != null) listener.onCompletion();
            stopPlayer(true);
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            String msg = "video error " + what + "/" + extra;
            if (controller != null) controller.onError(what, extra, msg);
            if (listener != null) listener.onError(what, extra, msg);
            release();
            return true;
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (controller != null) controller.onInfo(what, extra);
            if (listener != null) listener.onInfo(what, extra);
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) firstFrame();
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) loadStart();
            else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) loadEnd();
            return false;
        });
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return path;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup) ((ViewGroup) controller.getParent()).removeView(controller);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public BaseVideoController getVideoController() {
        return controller;
    }

    public void setPlayerListener(SimplePlayerListener listener) {
        this.listener = listener;
    }

    /** Opens the path; onPrepared follows when the media is ready. */
    public void prepare() {
        if (path == null) return;
        prepared = false;
        firstFrame = false;
        Uri uri = Uri.parse(path);
        if (controller != null) controller.startPrepare(uri);
        if (listener != null) listener.startPrepare(uri);
        loadStart();
        videoView.setVideoURI(uri);
    }

    public void start() {
        if (path == null) return;
        started = true;
        videoView.start();
        removeCallbacks(progress);
        post(progress);
    }

    public void pause() {
        if (!started) return;
        videoView.pause();
        started = false;
        removeCallbacks(progress);
        if (controller != null) controller.onPause();
        if (listener != null) listener.onPause();
    }

    public void resume() {
        if (path == null || started) return;
        start();
    }

    public boolean isPlaying() {
        return started && videoView.isPlaying();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public void release() {
        boolean wasActive = started || prepared;
        videoView.stopPlayback();
        prepared = false;
        started = false;
        removeCallbacks(progress);
        if (wasActive) stopPlayer(false);
    }

    private void stopPlayer(boolean complete) {
        if (controller != null) controller.stopPlayer(complete);
        if (listener != null) listener.stopPlayer(complete);
    }

    private void onPrepared(MediaPlayer mp) {
        prepared = true;
        loadEnd();
        if (controller != null) controller.onPrepared();
        if (listener != null) listener.onPrepared();
        // devices that never report the first rendered frame still get the callback once prepared
        if (started) firstFrame();
    }

    private void firstFrame() {
        if (firstFrame) return;
        firstFrame = true;
        if (controller != null) controller.onFirstFrameStart();
        if (listener != null) listener.onFirstFrameStart();
    }

    private void loadStart() {
        if (controller != null) controller.onLoadStart();
        if (listener != null) listener.onLoadStart();
    }

    private void loadEnd() {
        if (controller != null) controller.onLoadEnd();
        if (listener != null) listener.onLoadEnd();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progress);
        super.onDetachedFromWindow();
    }
}
