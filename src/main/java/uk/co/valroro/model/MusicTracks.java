/*
 * Keeps a list of ArchiveItem tracks that can travel through a Parcel, and exposes that list
 * read-only.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicTracks implements Parcelable {

    /**
     * Final, so the Parcel constructor fills this same list in place rather than assigning a new
     * one.
     */
    public final List<ArchiveItem> tracks = new ArrayList<>();

    public List<ArchiveItem> getList() {
        // The view reflects later changes to tracks but rejects any change made through the view
        // itself.
        return Collections.unmodifiableList(tracks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Paired with readTypedList and ArchiveItem.CREATOR in the private constructor.
        dest.writeTypedList(tracks);
    }

    public static final Parcelable.Creator<MusicTracks> CREATOR
            = new Parcelable.Creator<MusicTracks>() {

        public MusicTracks createFromParcel(Parcel in) {
            return new MusicTracks(in);
        }

        public MusicTracks[] newArray(int size) {
            return new MusicTracks[size];
        }
    };

    public MusicTracks() {

    }

    private MusicTracks(Parcel in) {
        in.readTypedList(tracks, ArchiveItem.CREATOR);
    }

}
