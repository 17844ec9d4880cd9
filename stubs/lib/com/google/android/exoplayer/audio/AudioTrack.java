// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.x) audio.AudioTrack: that
// library is not served by the package registries reachable here. The app uses only its nested
// InitializationException and WriteException, so only those are written.
package com.google.android.exoplayer.audio;

public final class AudioTrack {

    private AudioTrack() {
    }

    /** The platform audio track could not be set up. */
    public static final class InitializationException extends Exception {

        /** The state the platform audio track was left in. */
        public final int audioTrackState;

        public InitializationException(int audioTrackState, int sampleRate, int channelConfig, int bufferSize) {
            super("AudioTrack init failed: " + audioTrackState + ", Config(" + sampleRate + ", "
                    + channelConfig + ", " + bufferSize + ")");
            this.audioTrackState = audioTrackState;
        }
    }

    /** Writing to the platform audio track failed. */
    public static final class WriteException extends Exception {

        /** The error value the platform write call returned. */
        public final int errorCode;

        public WriteException(int errorCode) {
            super("AudioTrack write failed: " + errorCode);
            this.errorCode = errorCode;
        }
    }
}
