/*
 * Holds descriptive data: title, credits, identifiers, store links, link display flags, duration
 * and several images. It is built from the core Metadata2 by fromCore and passes between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order. Several getters come in pairs that return the same field under
 * two names.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.valroro.disciple.core.kernel.model.value.Metadata2;

public class Metadata implements Parcelable, WithDuration {
    public String title;
    public String description;
    public String[] artistsNames;
    public String releaseDate;
    public String copyright;
    public String type;
    public String credits;
    /**
     * Boxed so that a missing duration stays null rather than zero.
     */
    public Integer duration;
    public String androidSpotifyUrl;
    public String androidAppleMusicUrl;
    public String androidLinkUrl;
    public boolean linksAppearNative;
    public boolean linksShareable;

    public String isrc;

    public PostImage coverImage;
    public PostImage secondaryImage;
    public PostImage thumbnail;
    /**
     * Not set by fromCore, so it only arrives through a Parcel or by direct assignment.
     */
    public PostImage[] artwork;

    public String upc;

    @Override
    public Integer getDuration() {
        return duration;
    }


    @Override
    public String toString() {
        // Joins the fields in key=value form separated by semicolons; the two arrays print as
        // object references, not their contents.
        return "title=" + title +
                ";desc=" + description +
                ";upc=" + upc +
                ";isrc=" + isrc +
                ";artNames=" + artistsNames +
                ";releaseDate=" + releaseDate +

                ";copyright=" + copyright +
                ";type=" + type +
                ";credits=" + credits +
                ";coverImage=" + coverImage +
                ";secondaryImage=" + secondaryImage +
                ";thumbnail=" + thumbnail +
                ";artwork=" + artwork +
                ";duration=" + duration +
                ";androidSpotifyUrl=" + androidSpotifyUrl +
                ";androidAppMusicUrl=" + androidAppleMusicUrl +
                ";androidLinkUrl=" + androidLinkUrl +
                ";linksAppearNative=" + linksAppearNative +
                ";linksShareable=" + linksShareable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below is matched by a read at the same position in Metadata(Parcel), so a new
        // field must be added to both at the same point.
        dest.writeString(title);
        dest.writeString(description);
        // A null names array is written as null and comes back as null through createStringArray.
        dest.writeStringArray(artistsNames);
        dest.writeString(releaseDate);
        dest.writeString(copyright);
        dest.writeString(type);
        dest.writeString(credits);
        // Images are written in the order cover, thumbnail, secondary with flags 0, and the reader
        // follows that order; each of them may be null.
        dest.writeParcelable(coverImage, 0);
        dest.writeParcelable(thumbnail, 0);
        dest.writeParcelable(secondaryImage, 0);
        // Pairs with createTypedArray and PostImage.CREATOR, and a null array round-trips as null.
        dest.writeTypedArray(artwork, flags);
        dest.writeString(androidSpotifyUrl);
        // isrc, upc, duration, androidLinkUrl and both link flags are written after the
        // Apple Music url.
        dest.writeString(androidAppleMusicUrl);
        dest.writeString(isrc);
        dest.writeString(upc);
        // writeValue records the value's type, so a null duration survives the round trip.
        dest.writeValue(duration);
        dest.writeString(androidLinkUrl);
        // Each boolean goes out as a single byte, 1 or 0, and any non-zero byte reads back as
        // true.
        dest.writeByte((byte) (linksAppearNative ? 1 : 0));
        dest.writeByte((byte) (linksShareable ? 1 : 0));
    }


    public Metadata() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; one mismatch shifts every
     * field after it.
     */
    private Metadata(Parcel p) {
        title = p.readString();
        description = p.readString();
        artistsNames = p.createStringArray();
        releaseDate = p.readString();
        copyright = p.readString();
        type = p.readString();
        credits = p.readString();
        coverImage = p.readParcelable(PostImage.class.getClassLoader());
        thumbnail = p.readParcelable(PostImage.class.getClassLoader());
        secondaryImage = p.readParcelable(PostImage.class.getClassLoader());
        artwork = p.createTypedArray(PostImage.CREATOR);
        androidSpotifyUrl = p.readString();
        androidAppleMusicUrl = p.readString();
        isrc = p.readString();
        upc = p.readString();
        // readValue returns null when null was written, which is why the result is cast to Integer
        // rather than int.
        duration = (Integer) p.readValue(Integer.class.getClassLoader());
        androidLinkUrl = p.readString();
        linksAppearNative = p.readByte() != 0;
        linksShareable = p.readByte() != 0;
    }

    public String getCopyright() {
        return copyright;
    }

    public String[] getArtistsNames() {
        return artistsNames;
    }

    public String getCredits() {
        return credits;
    }

    public String getDescription() {
        return description;
    }

    public String getIsrc() {
        return isrc;
    }

    public PostImage getCoverImage() {
        return coverImage;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUpc() {
        return upc;
    }

    public PostImage getSecondaryImage() {
        return secondaryImage;
    }

    public PostImage getThumbnail() {
        return thumbnail;
    }

    public PostImage[] getArtwork() {
        return artwork;
    }

    public String getAndroidSpotifyUrl() {
        return androidSpotifyUrl;
    }

    /**
     * Returns the same field as getAndroidAppleMusicUrl, and getSpotifyUrl likewise duplicates
     * getAndroidSpotifyUrl.
     */
    public String getAppleMusicUrl() {
        return androidAppleMusicUrl;
    }

    public String getSpotifyUrl() {
        return androidSpotifyUrl;
    }

    public String getAndroidAppleMusicUrl() {
        return androidAppleMusicUrl;
    }
    public String getAndroidLinkUrl() {
        return androidLinkUrl;
    }


    /**
     * Returns the same value as isLinksAppearNative; getLinksShareable and isLinksShareable match
     * in the same way.
     */
    public boolean getLinksAppearnative() {
        return this.linksAppearNative;
    }

    public boolean isLinksAppearNative() {
        return linksAppearNative;
    }

    public boolean getLinksShareable() {
        return this.linksShareable;
    }

    public boolean isLinksShareable() {
        return linksShareable;
    }

    /**
     * Android calls this to rebuild Metadata objects and arrays from a Parcel.
     */
    public static final Creator<Metadata> CREATOR =
            new Creator<Metadata>() {
                public Metadata createFromParcel(Parcel in) {
                    return new Metadata(in);
                }

                public Metadata[] newArray(int size) {
                    return new Metadata[size];
                }
            };

    public static Metadata fromCore(Metadata2 core) {
        // Needs a non-null core, and artwork is left null.
        Metadata metadata = new Metadata();

        metadata.title = core.getTitle();
        metadata.description = core.getDescription();
        metadata.upc = core.getUpc();
        metadata.isrc = core.getIsrc();
        metadata.artistsNames = core.getArtistsNames();
        metadata.releaseDate = core.getReleaseDate();
        metadata.copyright = core.getCopyright();
        metadata.type = core.getType();
        // The credits field is filled from the core labels.
        metadata.credits = core.getLabels();

        // Each image is converted only when it is present, so missing images stay null.
        if (core.getCoverImage() != null) {
            metadata.coverImage = PostImage.Companion.fromCoreArchiveImage(core.getCoverImage());
        }
        if (core.getSecondaryImage() != null) {
            metadata.secondaryImage = PostImage.Companion.fromCoreArchiveImage(core.getSecondaryImage());
        }
        if (core.getThumbnail() != null) {
            metadata.thumbnail = PostImage.Companion.fromCoreArchiveImage(core.getThumbnail());
        }

        metadata.duration = core.getDuration();
        metadata.androidSpotifyUrl = core.getAndroidSpotifyUrl();
        metadata.androidAppleMusicUrl = core.getAndroidAppleMusicUrl();
        metadata.androidLinkUrl = core.getAndroidLinkUrl();
        metadata.linksAppearNative = core.getLinksAppearNative();
        metadata.linksShareable = core.getLinksShareable();

        return metadata;
    }

    public void setCoverImage(PostImage coverImage) {
        this.coverImage = coverImage;
    }

    public void setAndroidLinkUrl(String url) {
        this.androidLinkUrl = url;
    }
}
