// Stands in for LQRAudio's com.lqr.audio.AudioPlayManager (not served here). Written from the app's callers:
// a singleton that plays one Uri at a time over android.media.MediaPlayer; startPlay stops the previous
// clip (its listener gets onStop), prepares asynchronously and reports onStart when playback begins and
// onComplete at the end; stopPlay stops and reports onStop; errors end the clip with onStop.
package com.lqr.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer player;
    private IAudioPlayListener listener;
    private Uri uri;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startPlay(Context context, Uri audioUri, IAudioPlayListener playListener) {
        if (context == null || audioUri == null) return;
        stopPlay();
        this.uri = audioUri;
        this.listener = playListener;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mp.setOnPreparedListener(p -> {
                if (p != player) return;
                p.start();
                if (listener != null) listener.onStart(uri);
            });
            mp.setOnCompletionListener(p -> {
                if (p != player) return;
                IAudioPlayListener l = listener;
                Uri u = uri;
                reset();
                if (l != null) l.onComplete(u);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                Log.w("AudioPlayManager", "play error " + what + "/" + extra + " for " + uri);
                if (p == player) stopPlay();
                return true;
            });
            mp.setDataSource(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, audioUri);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w("AudioPlayManager", "cannot play " + audioUri, e);
            stopPlay();
        }
    }

    public synchronized void stopPlay() {
        IAudioPlayListener l = listener;
        Uri u = uri;
        boolean had = player != null;
        reset();
        if (had && l != null) l.onStop(u);
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public Uri getPlayingUri() {
        return uri;
    }

    private void reset() {
        MediaPlayer mp = player;
        player = null;
        listener = null;
        uri = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
    }
}
