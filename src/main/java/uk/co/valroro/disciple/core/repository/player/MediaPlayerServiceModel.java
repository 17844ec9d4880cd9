/*
 * Keeps the player service's mutable playback state in one place. The setters are package-private,
 * so only code in this package, such as the presenter, changes the state, while other code reads
 * it through the public getters. The queue getters derive their values from the current
 * MusicAlbumTrack and return empty values when there is none. shuffleUpcoming rebuilds that track
 * with a reordered queue, and clear resets every field except looping.
 */
package uk.co.valroro.disciple.core.repository.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum;
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack;

/**
 * What the music player service plays and how: the current track and its queue, whether it plays
 * or loops, and what the media player reported (duration, buffering).
 */
public class MediaPlayerServiceModel {

    /**
     * Null before anything plays and after clear, which is why every derived getter checks it.
     */
    private MusicAlbumTrack currentTrack;
    private boolean playing;
    private boolean looping;
    private boolean seekable;
    private boolean more;
    private int duration;
    /**
     * Set from the percent value passed to the presenter's setBuffering.
     */
    private int buffering;

    public MusicAlbumTrack getCurrentTrack() {
        return currentTrack;
    }

    void setCurrentTrack(MusicAlbumTrack currentTrack) {
        this.currentTrack = currentTrack;
    }

    /**
     * The place of the current track in its queue; 0 without a track.
     */
    public int getIndex() {
        return currentTrack != null ? currentTrack.getIndex() : 0;
    }

    /**
     * The queue of the current track; empty without a track.
     */
    public List<MusicAlbum> getTracks() {
        // The empty list from Collections is immutable, so callers must not add to it.
        return currentTrack != null ? currentTrack.getTracks() : Collections.<MusicAlbum>emptyList();
    }

    /**
     * Whether more tracks than those queued are still to be loaded for the album.
     */
    public boolean hasMore() {
        return more;
    }

    void setMore(boolean more) {
        this.more = more;
    }

    public boolean isPlaying() {
        return playing;
    }

    void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isLooping() {
        return looping;
    }

    void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Whether the track is prepared, so that a position can be sought.
     */
    public boolean isSeekable() {
        return seekable;
    }

    void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    /**
     * The track's length in milliseconds, as the media player reported it.
     */
    public int getDuration() {
        return duration;
    }

    void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBuffering() {
        return buffering;
    }

    void setBuffering(int buffering) {
        this.buffering = buffering;
    }

    /**
     * What is being played: the album's id.
     */
    public String getContextId() {
        return currentTrack != null ? currentTrack.getAlbum().getId() : null;
    }

    /**
     * The album's title.
     */
    public String getTitle() {
        return currentTrack != null ? currentTrack.getAlbum().getTitle() : null;
    }

    /**
     * What holds the cover to show: the current track, else its album.
     */
    public MusicAlbum getImage() {
        return currentTrack != null ? currentTrack.getCover() : null;
    }

    /**
     * The queue with the tracks after the current one in a new order.
     */
    void shuffleUpcoming() {
        if (currentTrack == null) {
            return;
        }
        List<MusicAlbum> tracks = currentTrack.getTracks();
        int index = currentTrack.getIndex();
        // Nothing follows the current track, for example index 4 of 5 tracks, so there is nothing
        // to shuffle.
        if (index + 1 >= tracks.size()) {
            return;
        }
        // Copies the range because subList is a view backed by the original queue, and shuffling
        // the view would reorder that queue in place.
        List<MusicAlbum> upcoming = new ArrayList<>(tracks.subList(index + 1, tracks.size()));
        Collections.shuffle(upcoming);
        // The current track keeps its index. For example, with index 1 in [A,B,C,D], the result is
        // [A,B] followed by C and D in random order, still at index 1.
        List<MusicAlbum> queue = new ArrayList<>(tracks.subList(0, index + 1));
        queue.addAll(upcoming);
        currentTrack = new MusicAlbumTrack(currentTrack.getAlbum(), queue, index);
    }

    /**
     * Nothing queued, nothing playing.
     */
    void clear() {
        // Looping is left unchanged, so the repeat setting survives a reset.
        currentTrack = null;
        playing = false;
        seekable = false;
        more = false;
        duration = 0;
        buffering = 0;
    }
}
