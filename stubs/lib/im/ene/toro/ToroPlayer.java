// Stand-in for Toro 3 (im.ene.toro3:toro) ToroPlayer: that library is not served by the package
// registries reachable here. Only the members that the app implements are written.
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

/** A list item that holds a video player the Container can start and stop. */
public interface ToroPlayer {

    View getPlayerView();

    PlaybackInfo getCurrentPlaybackInfo();

    void initialize(Container container, PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    boolean wantsToPlay();

    int getPlayerOrder();

    void onSettled(Container container);
}
