/*
 * Plays ring clips through a single process-wide MediaPlayer holder. startPlay tears down any
 * current clip, then prepares a new MediaPlayer asynchronously. The prepared, completion and error
 * callbacks act only if their player is still the current one. The player, listener and uri always
 * change together: they are set in startPlay and cleared together in release. The public entry
 * points are synchronized on the instance.
 */
package com.zaltavia.module_bells.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.lqr.audio.IAudioPlayListener

/**
 * The module's one ring player: one clip at a time over MediaPlayer. Starting a clip stops the
 * previous one (its listener gets onStop); onStart comes when playback begins, onComplete at the
 * end; stopping (or a play error) reports onStop. play/stop and startPlay/stopPlay/stopAll are the
 * two names the screens use for the same calls; startPlay with a progress starts that many seconds in.
 */
class AudioPlayer private constructor() {

    /**
     * This field is non-null from startPlay until release, including while the clip is still
     * preparing.
     */
    private var player: MediaPlayer? = null
    private var listener: IAudioPlayListener? = null
    private var uri: Uri? = null

    companion object {
        /**
         * The instance is created eagerly and is the only one, since the constructor is private.
         */
        private val INSTANCE = AudioPlayer()

        @JvmStatic
        fun getInstance(): AudioPlayer = INSTANCE
    }

    fun play(context: Context?, audioUri: Uri?, playListener: IAudioPlayListener?) =
        startPlay(context, 0, audioUri, playListener)

    fun stop() = stopPlay()

    fun stopAll() = stopPlay()

    fun startPlay(context: Context?, audioUri: Uri?, playListener: IAudioPlayListener?) =
        startPlay(context, 0, audioUri, playListener)

    @Synchronized
    fun startPlay(context: Context?, progress: Int, audioUri: Uri?, playListener: IAudioPlayListener?) {
        // A null context or uri does nothing. The current clip keeps playing and no callback
        // fires.
        if (context == null || audioUri == null) return
        // Stopping first reports onStop to the old listener. This happens before that listener is
        // replaced.
        stopPlay()
        uri = audioUri
        listener = playListener
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
            // A callback from a player that a later startPlay or stop replaced is ignored, so a
            // stale clip never starts.
            mp.setOnPreparedListener { p ->
                if (p !== player) return@setOnPreparedListener
                // progress is in seconds. For example, progress 3 on a 10 s clip seeks to 3000 ms.
                // A progress at or past the clip's length plays from the start.
                if (progress > 0 && progress * 1000 < p.duration) p.seekTo(progress * 1000)
                p.start()
                listener?.onStart(uri)
            }
            // Completion reports onComplete, not onStop.
            mp.setOnCompletionListener { p ->
                if (p !== player) return@setOnCompletionListener
                // The listener and uri are copied before release clears them, so the callback
                // still gets the finished clip's uri.
                val l = listener
                val u = uri
                release()
                l?.onComplete(u)
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener. The current player is stopped and reports onStop instead.
            mp.setOnErrorListener { p, what, extra ->
                Log.w("AudioPlayer", "play error $what/$extra for $uri")
                if (p === player) stopPlay()
                true
            }
            // The application context is preferred, so the player does not hold on to a screen.
            mp.setDataSource(context.applicationContext ?: context, audioUri)
            mp.prepareAsync()
        } catch (e: Exception) {
            Log.w("AudioPlayer", "cannot play $audioUri", e)
            // Any setup failure releases the new player and reports onStop to the listener just
            // installed.
            stopPlay()
        }
    }

    @Synchronized
    fun stopPlay() {
        // The listener and uri are copied because release clears them before the callback runs.
        val l = listener
        val u = uri
        // onStop fires only when a player existed, so repeated stop calls report once.
        val had = player != null
        release()
        if (had) l?.onStop(u)
    }

    @Synchronized
    fun isPlaying(): Boolean = try {
        player?.isPlaying == true
    } catch (e: IllegalStateException) {
        false
    }

    /** The clip playing (or being prepared) now, or null. */
    fun getPlayingUri(): Uri? = uri

    /**
     * The fields are cleared before the player is stopped, so any callback arriving during
     * teardown fails the current-player check.
     */
    private fun release() {
        val mp = player
        player = null
        listener = null
        uri = null
        if (mp != null) {
            try {
                // A player that is still preparing or in error cannot be stopped, so that
                // exception is swallowed. It is released either way.
                mp.stop()
            } catch (ignored: IllegalStateException) {
            }
            mp.release()
        }
    }
}
