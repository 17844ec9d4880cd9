// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.x) MediaCodecTrackRenderer:
// that library is not served by the package registries reachable here. The app uses only its
// nested DecoderInitializationException, so only that is written.
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer {

    /** A media decoder that could not be set up. */
    public static class DecoderInitializationException extends Exception {

        /**
         * ExoPlayer's own exception also carries decoder fields such as the mime type and decoder
         * name. This one holds only a message and a cause.
         */
        public DecoderInitializationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
