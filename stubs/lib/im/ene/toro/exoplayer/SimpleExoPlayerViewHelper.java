// Stand-in for Toro 3's ExoPlayer extension (im.ene.toro3:toro-ext-exoplayer)
// SimpleExoPlayerViewHelper: that library, and the ExoPlayer 2 it drives, are not served by the
// package registries reachable here. Only the members that the app calls are written. This
// stand-in decodes nothing: it keeps the player's state (initialized, playing, released) and its
// playback position as the callers expect, the position moving on with the clock while playing.
package im.ene.toro.exoplayer;

import android.net.Uri;
import android.os.SystemClock;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class SimpleExoPlayerViewHelper {

    private final Container container;
    private final ToroPlayer player;
    private final Uri mediaUri;

    private final PlaybackInfo playbackInfo = new PlaybackInfo();
    private boolean initialized;
    private boolean playing;
    private long playStartedAt;

    public SimpleExoPlayerViewHelper(Container container, ToroPlayer player, Uri mediaUri) {
        this.container = container;
        this.player = player;
        this.mediaUri = mediaUri;
    }

    /** Prepares playback, resuming from the given info when there is one. */
    public void initialize(PlaybackInfo playbackInfo) {
        if (playbackInfo != null) {
            this.playbackInfo.setResumeWindow(playbackInfo.getResumeWindow());
            this.playbackInfo.setResumePosition(playbackInfo.getResumePosition());
        }
        initialized = true;
    }

    public void play() {
        if (initialized && !playing) {
            playing = true;
            playStartedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (playing) {
            updatePosition();
            playing = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Where playback stands now. */
    public PlaybackInfo getLatestPlaybackInfo() {
        if (playing) {
            updatePosition();
        }
        return new PlaybackInfo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
    }

    public void release() {
        pause();
        initialized = false;
    }

    private void updatePosition() {
        long now = SystemClock.elapsedRealtime();
        // The position grows with elapsed time and has no upper bound, because there is no media
        // with a duration here. An ExoPlayer position stops at the end of the media.
        playbackInfo.setResumePosition(playbackInfo.getResumePosition() + (now - playStartedAt));
        playStartedAt = now;
    }
}
