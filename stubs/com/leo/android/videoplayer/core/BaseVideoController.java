// Stands in for the video player's com.leo.android.videoplayer.core.BaseVideoController (no served
// artifact). Written from the app's callers: a FrameLayout laid over an IjkVideoView that receives the
// player's state callbacks; every callback is a no-op here for subclasses to override.
package com.leo.android.videoplayer.core;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseVideoController extends FrameLayout {

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onError(int what, int extra, String msg) {
    }

    public void startPrepare(Uri uri) {
    }

    public void onBufferingUpdate(int percent) {
    }

    public void onInfo(int what, int extra) {
    }

    public void stopPlayer(boolean isPlayComplete) {
    }

    public void onPrepared() {
    }

    public void onLoadStart() {
    }

    public void onLoadEnd() {
    }

    public void onLoadProgress(int progress) {
    }

    public void onCompletion() {
    }

    public void onFullScreenChange(boolean isFullScreen) {
    }

    public void updatePlayDuration(long currentDuration, long videoDuration) {
    }

    public void onFirstFrameStart() {
    }

    public void onPause() {
    }

    public void resetView() {
    }
}
