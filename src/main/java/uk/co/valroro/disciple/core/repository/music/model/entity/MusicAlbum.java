/*
 * Holds one music entry, an album or one of its tracks, in final fields plus a replaceable track
 * list, and can be written to a Parcel. The parcel constructor and writeToParcel must read and
 * write the same fields in the same order, and each nullable duration or images value is preceded
 * by a presence flag. Identity rests on id alone through equals and hashCode, so copies that
 * differ in other fields still compare equal. getUrl picks a link for a StreamingService, and
 * isExternal uses the same links to decide whether the entry opens outside the app.
 */
package uk.co.valroro.disciple.core.repository.music.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.core.music.StreamingService;
import app.kernel.value.Identifiable;
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2;

/**
 * An album of the music section, or one track of it (a track has the same shape, without tracks
 * of its own): its title, cover, credits, file and the links to outside music services.
 */
public class MusicAlbum implements Identifiable, Parcelable {

    /**
     * Rebuilds albums from a parcel through the private constructor, which uses this same creator
     * to read the nested tracks.
     */
    public static final Creator<MusicAlbum> CREATOR = new Creator<MusicAlbum>() {
        @Override
        public MusicAlbum createFromParcel(Parcel source) {
            return new MusicAlbum(source);
        }

        @Override
        public MusicAlbum[] newArray(int size) {
            return new MusicAlbum[size];
        }
    };

    public final String id;
    public final String title;
    public final Integer duration;
    public final ImageVersions2 images;
    public final String copyright;
    public final String releaseDate;
    public final String artist;
    public final boolean premiumOnly;
    public final boolean linksAppearNative;
    public final String spotifyUrl;
    public final String appleMusicUrl;
    public final String linkUrl;
    public final String fileUrl;
    public final boolean explicit;
    /**
     * Not final because the parcel constructor fills it in place and setTracks may replace it
     * later. The structure nests, since each track is itself a MusicAlbum.
     */
    public List<MusicAlbum> tracks = new ArrayList<>();

    public MusicAlbum(String id, String title, Integer duration, ImageVersions2 images, String copyright,
                      String releaseDate, String artist, boolean premiumOnly, boolean linksAppearNative,
                      String spotifyUrl, String appleMusicUrl, String linkUrl, String fileUrl,
                      boolean explicit) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.images = images;
        this.copyright = copyright;
        this.releaseDate = releaseDate;
        this.artist = artist;
        this.premiumOnly = premiumOnly;
        this.linksAppearNative = linksAppearNative;
        this.spotifyUrl = spotifyUrl;
        this.appleMusicUrl = appleMusicUrl;
        this.linkUrl = linkUrl;
        this.fileUrl = fileUrl;
        this.explicit = explicit;
    }

    /**
     * Order must match writeToParcel; the tracks follow as a typed list.
     */
    private MusicAlbum(Parcel source) {
        id = source.readString();
        title = source.readString();
        // A flag of 0 means null; otherwise the next int is the value. For example, flag 1
        // followed by 215 gives a duration of 215.
        duration = source.readInt() != 0 ? source.readInt() : null;
        // Uses the same flag scheme, and the images' own creator reads exactly what
        // images.writeToParcel wrote.
        images = source.readInt() != 0 ? ImageVersions2.CREATOR.createFromParcel(source) : null;
        copyright = source.readString();
        releaseDate = source.readString();
        artist = source.readString();
        premiumOnly = source.readInt() != 0;
        linksAppearNative = source.readInt() != 0;
        spotifyUrl = source.readString();
        appleMusicUrl = source.readString();
        linkUrl = source.readString();
        fileUrl = source.readString();
        explicit = source.readInt() != 0;
        // Reads the nested tracks last, to match the writeTypedList call at the end of
        // writeToParcel.
        source.readTypedList(tracks, CREATOR);
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getDuration() {
        return duration;
    }

    public ImageVersions2 getImages() {
        return images;
    }

    /**
     * The cover's versions, as the player's artwork reads them.
     */
    public ImageVersions2 getImageVersions() {
        return images;
    }

    /**
     * The cover's versions, as the player's notification reads them.
     */
    public ImageVersions2 getVersions() {
        return images;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getArtist() {
        return artist;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Whether the release is marked explicit.
     */
    public boolean isExplicit() {
        return explicit;
    }

    public List<MusicAlbum> getTracks() {
        return tracks;
    }

    public void setTracks(List<MusicAlbum> tracks) {
        this.tracks = tracks;
    }

    /**
     * Premium-only albums are locked for those without access.
     */
    public boolean isLocked() {
        return premiumOnly;
    }

    /**
     * An album whose links don't appear in the app opens in an outside music service.
     */
    public boolean isExternal() {
        // External only when native links are off and at least one link exists. For example,
        // linksAppearNative false with only linkUrl set gives true, while linksAppearNative true
        // gives false whatever the links.
        return !linksAppearNative && (spotifyUrl != null || appleMusicUrl != null || linkUrl != null);
    }

    /**
     * The album's address on the service; null when the album has none there.
     */
    public String getUrl(StreamingService service) {
        // A null service returns null here, because a switch on a null enum would throw
        // NullPointerException.
        if (service == null) {
            return null;
        }
        switch (service) {
            case SPOTIFY:
                return spotifyUrl;
            case APPLE_MUSIC:
                return appleMusicUrl;
            // Any other service falls back to the generic linkUrl.
            default:
                return linkUrl;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // Writes a presence flag before each nullable value, which is the layout the parcel
        // constructor reads back.
        dest.writeInt(duration != null ? 1 : 0);
        if (duration != null) {
            dest.writeInt(duration);
        }
        dest.writeInt(images != null ? 1 : 0);
        if (images != null) {
            images.writeToParcel(dest, flags);
        }
        dest.writeString(copyright);
        dest.writeString(releaseDate);
        dest.writeString(artist);
        dest.writeInt(premiumOnly ? 1 : 0);
        dest.writeInt(linksAppearNative ? 1 : 0);
        dest.writeString(spotifyUrl);
        dest.writeString(appleMusicUrl);
        dest.writeString(linkUrl);
        dest.writeString(fileUrl);
        dest.writeInt(explicit ? 1 : 0);
        dest.writeTypedList(tracks);
    }

    /**
     * Two albums are the same when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Compares ids only, and two null ids count as equal. Using getClass instead of instanceof
        // keeps subclasses unequal to this class.
        return id != null ? id.equals(((MusicAlbum) o).id) : ((MusicAlbum) o).id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: hashes the id alone, and gives 0 for a null id.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MusicAlbum{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
