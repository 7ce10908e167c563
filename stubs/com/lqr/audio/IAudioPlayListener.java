// Stands in for LQRAudio's com.lqr.audio.IAudioPlayListener (not served here): playback start, stop and
// completion of one Uri.
package com.lqr.audio;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
