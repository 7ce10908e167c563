// Stands in for the video player's com.leo.android.videoplayer.SimplePlayerListener (no served artifact):
// the player state callbacks as no-ops, for callers to override the ones they need.
package com.leo.android.videoplayer;

import android.net.Uri;

public class SimplePlayerListener {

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
