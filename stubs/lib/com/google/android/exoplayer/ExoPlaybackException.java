// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.x) ExoPlaybackException:
// that library is not served by the package registries reachable here. Only what the app uses is
// written.
package com.google.android.exoplayer;

/** A failure during playback; the cause, if any, tells what went wrong. */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
