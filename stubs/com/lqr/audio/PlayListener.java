// Stands in for com.lqr.audio.PlayListener as the app uses it (same three callbacks as
// IAudioPlayListener; kept as a sub-interface so either can be passed to a player).
package com.lqr.audio;

public interface PlayListener extends IAudioPlayListener {
}
