/*
 * Points at one position in a play queue: the album being played, its tracks as MusicAlbum
 * entries, and an index into them. Every per-track getter goes through getTrack, which checks the
 * index against the queue's bounds. When the index is outside, the getter falls back to the album
 * or to null. setDataSource gives the chosen track to a MediaPlayer and prefers a downloaded file
 * over the remote fileUrl. Parceling writes album, track list and index in that order, and CREATOR
 * reads them back the same way.
 */
package uk.co.valroro.disciple.core.repository.music.model.entity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.model.AlbumTrack;

/**
 * A track to play: the album, the queue of tracks it belongs to and its place in that queue. The
 * track's own details (id, title, artist) are read through it.
 */
public class MusicAlbumTrack implements Parcelable {

    public static final Creator<MusicAlbumTrack> CREATOR = new Creator<MusicAlbumTrack>() {
        @Override
        public MusicAlbumTrack createFromParcel(Parcel source) {
            // Reads in writeToParcel's order: album, typed track list, then index. Swapping any
            // step would misread the stream.
            MusicAlbum album = source.readParcelable(MusicAlbum.class.getClassLoader());
            List<MusicAlbum> tracks = new ArrayList<>();
            source.readTypedList(tracks, MusicAlbum.CREATOR);
            return new MusicAlbumTrack(album, tracks, source.readInt());
        }

        @Override
        public MusicAlbumTrack[] newArray(int size) {
            return new MusicAlbumTrack[size];
        }
    };

    public final MusicAlbum album;
    public final List<MusicAlbum> tracks;
    public final int index;

    public MusicAlbumTrack(MusicAlbum album, List<MusicAlbum> tracks, int index) {
        this.album = album;
        this.tracks = tracks;
        this.index = index;
    }

    public MusicAlbum getAlbum() {
        return album;
    }

    public List<MusicAlbum> getTracks() {
        return tracks;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The track at the index; null when the index is outside the queue.
     */
    public MusicAlbum getTrack() {
        // For example, with three tracks, index 2 gives the third track, while index 3 or -1 gives
        // null.
        return index >= 0 && index < tracks.size() ? tracks.get(index) : null;
    }

    /**
     * The track's id; the album's when the index is outside the queue.
     */
    public String getId() {
        MusicAlbum track = getTrack();
        // Because of this fallback, getDownloadedFile names the file after the album when no track
        // is selected.
        return track != null ? track.getId() : album.getId();
    }

    public String getTitle() {
        MusicAlbum track = getTrack();
        // Unlike getArtist, there is no album fallback, so a missing track gives a null title.
        return track != null ? track.getTitle() : null;
    }

    /**
     * The track's artists, else the album's.
     */
    public String getArtist() {
        MusicAlbum track = getTrack();
        if (track != null && track.getArtist() != null) {
            return track.getArtist();
        }
        return album.getArtist();
    }

    public boolean isExplicit() {
        MusicAlbum track = getTrack();
        return track != null && track.isExplicit();
    }

    /**
     * What holds the track's cover: the track, else the album.
     */
    public MusicAlbum getCover() {
        MusicAlbum track = getTrack();
        return track != null ? track : album;
    }

    /**
     * Where a downloaded copy of the track is kept: the file named after its id in the track
     * downloads folder.
     */
    public File getDownloadedFile(Context context) {
        return new File(context.getExternalFilesDir(AlbumTrack.TRACK_DOWNLOADS), getId());
    }

    /**
     * Plays the downloaded copy when there is one, else streams the track's file.
     */
    public void setDataSource(Context context, MediaPlayer mediaPlayer) throws IOException {
        // The player may hold the track before (stopped); a source is set only in the idle state.
        mediaPlayer.reset();
        File downloaded = getDownloadedFile(context);
        MusicAlbum track = getTrack();
        // The downloaded copy is used only when the index selects a track, and it is passed to the
        // player as a file descriptor.
        if (track != null && downloaded.exists()) {
            // try-with-resources closes the stream after setDataSource returns, and MediaPlayer
            // allows the caller to close the descriptor at that point.
            try (FileInputStream input = new FileInputStream(downloaded)) {
                mediaPlayer.setDataSource(input.getFD());
            }
        } else {
            mediaPlayer.setDataSource(track != null ? track.getFileUrl() : null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(album, flags);
        dest.writeTypedList(tracks);
        dest.writeInt(index);
    }
}
