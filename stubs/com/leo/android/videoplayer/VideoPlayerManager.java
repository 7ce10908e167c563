// Stands in for the video player's com.leo.android.videoplayer.VideoPlayerManager (no served artifact).
// Written from the app's callers: keeps the one current IjkVideoView (a new current player releases the
// previous one) and forwards prepare/start/pause/resume/release/isPlaying to it.
package com.leo.android.videoplayer;

public class VideoPlayerManager {

    private IjkVideoView current;

    public void setCurrentPlayer(IjkVideoView player) {
        if (current != null && current != player) current.release();
        current = player;
    }

    public IjkVideoView getCurrentPlayer() {
        return current;
    }

    public void prepare() {
        if (current != null) current.prepare();
    }

    public void start() {
        if (current != null) current.start();
    }

    public void pause() {
        if (current != null) current.pause();
    }

    public void resume() {
        if (current != null) current.resume();
    }

    public void release() {
        if (current != null) current.release();
        current = null;
    }

    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }
}
