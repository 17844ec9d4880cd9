/*
 * Bundles an album item, its MusicTracks and a starting index so the three travel together in a
 * Parcel; beyond parcelling it only exposes these final fields. Unlike AlbumTrack, it doesn't look
 * up the starting track, so nothing here checks the index.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumTracks implements Parcelable {

    public static final Creator<AlbumTracks> CREATOR = new Creator<AlbumTracks>() {
        @Override
        public AlbumTracks createFromParcel(Parcel in) {
            return new AlbumTracks(in);
        }

        @Override
        public AlbumTracks[] newArray(int size) {
            return new AlbumTracks[size];
        }
    };
    public final ArchiveItem album;
    public final int trackIndex;
    public final MusicTracks tracks;

    /**
     * Reads in the order writeToParcel writes: album, tracks, then index.
     */
    private AlbumTracks(Parcel in) {
        album = in.readParcelable(ArchiveItem.class.getClassLoader());
        tracks = in.readParcelable(MusicTracks.class.getClassLoader());
        trackIndex = in.readInt();
    }

    public AlbumTracks(ArchiveItem item, MusicTracks tracks, int startingTrack) {
        this.album = item;
        this.tracks = tracks;
        this.trackIndex = startingTrack;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(album, 0);
        dest.writeParcelable(tracks, flags);
        dest.writeInt(trackIndex);
    }

    public ArchiveItem getAlbum() {
        return album;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public MusicTracks getTracks() {
        return tracks;
    }
}
