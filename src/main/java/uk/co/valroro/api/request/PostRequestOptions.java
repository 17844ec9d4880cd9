/*
 * Options for a new post: wall, subscriber-only flag, notify flag and media type. They are kept as
 * mutable fields and passed between Android components as a Parcelable. Parcelling stores only the
 * two flags and the wall, in that order, and the private Parcel constructor reads them back in the
 * same order, so mediaType is null after a round trip.
 */
package uk.co.valroro.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import app.trackers.PostTracker.MediaType;

public class PostRequestOptions implements Parcelable {
    public String wall;
    public boolean subscriberOnly;
    public boolean notify;
    public MediaType mediaType;

    public PostRequestOptions(String wall, boolean subscriberOnly, boolean notify, MediaType mediaType) {
        this.wall = wall;
        this.subscriberOnly = subscriberOnly;
        this.notify = notify;
        this.mediaType = mediaType;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getWall() {
        return wall;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean isSubscriberOnly() {
        return subscriberOnly;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setSubscriberOnly(boolean subscriberOnly) {
        this.subscriberOnly = subscriberOnly;
    }

    public void setWall(String wall) {
        this.wall = wall;
    }

    @Override
    public String toString() {
        // The media type is left out of this text.
        return "PostOptions. Wall: " + wall + ", subscriberOnly: " + subscriberOnly + ", sendPush: " + notify;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false. Reordering these writes
        // without changing the reads in the Parcel constructor would mix up the fields.
        dest.writeByte((byte) (subscriberOnly ? 1 : 0));
        dest.writeByte((byte) (notify ? 1 : 0));
        dest.writeString(wall);
    }

    private PostRequestOptions(Parcel in) {
        // Any non-zero byte reads as true.
        subscriberOnly = in.readByte() != 0;
        notify = in.readByte() != 0;
        wall = in.readString();
    }

    /**
     * Creator that the Android framework uses to rebuild options from a Parcel and to allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<PostRequestOptions> CREATOR = new Parcelable.Creator<PostRequestOptions>() {
        public PostRequestOptions createFromParcel(Parcel source) { return new PostRequestOptions(source); }
        public PostRequestOptions[] newArray(int size) { return new PostRequestOptions[size]; }
    };
}
