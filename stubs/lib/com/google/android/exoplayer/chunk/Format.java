// Stand-in for ExoPlayer r1 (com.google.android.exoplayer:exoplayer r1.x) chunk.Format: that
// library is not served by the package registries reachable here. The app only receives it in
// player listener callbacks, so only a plain description of a media format is written.
package com.google.android.exoplayer.chunk;

/** Describes one format of a media stream. */
public class Format {

    public final String id;
    public final String mimeType;
    public final int bitrate;

    /**
     * This Format holds only an id, a mime type and a bitrate. ExoPlayer's Format also has video
     * size, frame rate and audio channel and sample rate fields.
     */
    public Format(String id, String mimeType, int bitrate) {
        this.id = id;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
    }

    @Override
    public String toString() {
        return "Format[" + id + ", " + mimeType + ", " + bitrate + "]";
    }
}
