/*
 * Pairs one track with its album, the album's full track list and the track's position in that
 * list. It can travel in a Parcel and hands download and URL questions to the track's ArchiveItem.
 * It can also turn itself into a playlist that runs from its own track to the end of the list.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log2.DebugLog;

public class AlbumTrack implements Parcelable, WithId, Iterable<AlbumTrack> {
    /**
     * Name of the external-files subdirectory where ArchiveItem.getDownloadFile places downloaded
     * tracks.
     */
    public static final String TRACK_DOWNLOADS = "TrackDownloads4";
    public static final Creator<AlbumTrack> CREATOR = new Creator<AlbumTrack>() {
        @Override
        public AlbumTrack createFromParcel(Parcel in) {
            return new AlbumTrack(in);
        }

        @Override
        public AlbumTrack[] newArray(int size) {
            return new AlbumTrack[size];
        }
    };
    public final ArchiveItem album;
    public final int trackIndex;
    public String alternativeImageUrl;
    public boolean alternativeInfo;
    public List<ArchiveItem> albumTracks = new ArrayList<>();
    public final ArchiveItem track;

    /**
     * Reads fields in exactly the order writeToParcel writes them. track is not written; it is
     * rebuilt from the restored list and index, so the index must be in range.
     */
    private AlbumTrack(Parcel in) {
        album = in.readParcelable(ArchiveItem.class.getClassLoader());
        trackIndex = in.readInt();
        in.readTypedList(albumTracks, ArchiveItem.CREATOR);
        track = albumTracks.get(trackIndex);
        alternativeImageUrl = in.readString();
        alternativeInfo = in.readByte() != 0;
    }

    /**
     * Keeps the list by reference, not a copy; tracks.get throws IndexOutOfBoundsException when
     * trackIndex lies outside it.
     */
    public AlbumTrack(ArchiveItem album, List<ArchiveItem> tracks, int trackIndex) {
        this.album = album;
        this.albumTracks = tracks;
        this.trackIndex = trackIndex;
        this.track = tracks.get(trackIndex);
    }

    @Override
    public long getId() {
        return track == null ? 0 : track.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor: album, index, track list, image URL, then the
     * flag as a single byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(album, 0);
        dest.writeInt(trackIndex);
        dest.writeTypedList(albumTracks);
        dest.writeString(alternativeImageUrl);
        dest.writeByte((byte) (alternativeInfo ? 1 : 0));
    }

    /**
     * Only sets the data source; preparing and starting the player are left to the caller. A
     * downloaded copy is preferred and passed by file descriptor, otherwise the remote file URL is
     * used.
     */
    public void play(Context context, MediaPlayer mediaPlayer) throws IOException {
        if (isDownloaded(context)) {
            DebugLog.tagCount("Playing Downloaded");
            FileInputStream fd = new FileInputStream(getDownloadedFile(context));

            mediaPlayer.setDataSource(fd.getFD());
        } else {
            DebugLog.tagCount("Playing Remote");
            mediaPlayer.setDataSource(getFileUrl());
        }
    }

    public File getDownloadedFile(Context context) {
        return track.getDownloadFile(context);
    }

    public String getFileUrl() {
        return track.getFileUrl();
    }

    public boolean isDownloaded(Context context) {
        return track.isDownloaded(context);
    }

    public String getName() {
        return track == null ? null : track.getName();
    }

    public ArchiveItem getAlbum() {
        return album;
    }

    public ArchiveItem getTrack() {
        return track;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    @Override
    public String toString() {
        return "AlbumTrack{" +
                "item=" + album +
                ", track=" + track +
                ", trackIndex=" + trackIndex +
                '}';
    }

    @Override
    public Iterator<AlbumTrack> iterator() {
        // Walks from this item's own track to the end of the list, building a new AlbumTrack for
        // each position that shares this album and list. Those new items don't carry
        // alternativeImageUrl or alternativeInfo.
        return new Iterator<AlbumTrack>() {
            public int iteratorIndex = AlbumTrack.this.trackIndex;


            @Override
            public boolean hasNext() {
                return iteratorIndex < AlbumTrack.this.albumTracks.size();
            }

            @Override
            public AlbumTrack next() {
                AlbumTrack item = new AlbumTrack(AlbumTrack.this.album, AlbumTrack.this.albumTracks, iteratorIndex);
                ++iteratorIndex;
                return item;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * For a five-track list at index 2, the result holds three items at indexes 2, 3 and 4; at the
     * last index it holds only this track.
     */
    public List<AlbumTrack> toPlaylist() {
        List<AlbumTrack> list = new ArrayList<>();
        for (AlbumTrack track : this) {
            list.add(track);
        }
        return list;
    }
}
