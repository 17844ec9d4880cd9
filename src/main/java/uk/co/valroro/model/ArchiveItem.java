/*
 * A Parcelable model for one archive entry: a folder, audio, video, document or article. It is
 * built from a core repository item or from a Parcel. fileType, mapped to an ArchiveItemType,
 * answers type questions and picks icons. The Metadata in meta supplies title, artwork, service
 * links, release date and duration. Downloads live in app external storage under the item's id,
 * and equality and hashing use the id alone.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import uk.co.valroro.omd.R;

import app.log2.DebugLog;

public class ArchiveItem implements WithId, WithDuration, Parcelable {

    /**
     * getReleaseDateFormatted parses the incoming year-month-day form and rewrites it as
     * abbreviated month and year.
     */
    public static final String DATE_FORMAT_INCOMING = "yyyy-MM-dd";
    public static final String DATE_FORMAT_DESIRED = "MMM yyyy";
    public static final Creator<ArchiveItem> CREATOR = new Creator<ArchiveItem>() {
        @Override
        public ArchiveItem createFromParcel(Parcel in) {
            return new ArchiveItem(in);
        }

        @Override
        public ArchiveItem[] newArray(int size) {
            return new ArchiveItem[size];
        }
    };
    public long id;
    public String name;
    public PostImage file;
    public Metadata meta;
    public String fileType;
    public String displayUrl;
    public boolean premiumOnly;
    public DateTime publishedAt;
    public List<String> contentTags;
    public boolean hasNestedFolders;
    public String productName;
    public ViewType viewType;

    public ArchiveItem() {
    }

    /**
     * Field order here must mirror writeToParcel. displayUrl, publishedAt, contentTags and
     * productName aren't parcelled and come back at their defaults.
     */
    public ArchiveItem(Parcel in) {
        file = in.readParcelable(PostImage.class.getClassLoader());
        meta = in.readParcelable(Metadata.class.getClassLoader());
        id = in.readLong();
        name = in.readString();
        fileType = in.readString();
        premiumOnly = in.readByte() != 0;
        hasNestedFolders = in.readByte() != 0;
        viewType = ViewType.valueOf(in.readString());
    }

    /**
     * Converts the core repository model; its string id must parse as a long, or Long.parseLong
     * throws NumberFormatException. viewType is left null, so isListView is false for converted
     * items.
     */
    public static ArchiveItem fromCore(uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem item) {
        ArchiveItem archiveItem = new ArchiveItem();
        archiveItem.id = Long.parseLong(item.getId());
        archiveItem.name = item.getName();
        archiveItem.fileType = item.getFileType().getValue();
        if (item.getFile() != null) {
            archiveItem.file = PostImage.Companion.fromCoreArchiveImage(item.getFile());
        }
        if (item.getMeta() != null) {
            archiveItem.meta = Metadata.fromCore(item.getMeta());
        }
        archiveItem.premiumOnly = item.getPremiumOnly();
        archiveItem.hasNestedFolders = item.getHasNestedFolders();
        archiveItem.productName = item.getProductName();
        return archiveItem;
    }

    public enum ViewType {
        @SerializedName("gallery")
        GALLERY,
        @SerializedName("article_list")
        ARTICLE_LIST,
        @SerializedName("folder")
        FOLDER,
        @SerializedName("list")
        LIST
    }

    public boolean canDownload(Context context) {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.file, 0);
        dest.writeParcelable(this.meta, 0);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.fileType);
        dest.writeByte((byte) (this.premiumOnly ? 1 : 0));
        dest.writeByte((byte) (this.hasNestedFolders ? 1 : 0));
        // A null viewType is written as LIST, so ViewType.valueOf in the reading constructor
        // always gets a valid constant name.
        dest.writeString((this.viewType == null ? ViewType.LIST : viewType).name());
    }

    /**
     * Every type check below recomputes the type from fileType through
     * ArchiveItemType.fromServerFileType.
     */
    public ArchiveItemType getArchiveItemType() {
        return ArchiveItemType.fromServerFileType(fileType);
    }

    public boolean isVideo() {
        return getArchiveItemType() == ArchiveItemType.VIDEO;
    }

    public boolean isDocument() {
        return getArchiveItemType() == ArchiveItemType.DOCUMENT;
    }

    public boolean hasDuration() {
        return getArchiveItemType() == ArchiveItemType.VIDEO || getArchiveItemType() == ArchiveItemType.AUDIO;
    }

    public AssetTypeInternal getMediaType() {
        return getArchiveItemType().getAssetTypeInternal();
    }

    /**
     * Only audio and document items get a default icon; every other type returns 0.
     */
    public int getDefaultIconForType() {
        int result = 0;
        ArchiveItemType type = getArchiveItemType();
        switch (type) {
            case AUDIO:
                result = R.drawable.icon_archive_music;
                break;
            case DOCUMENT:
                result = R.drawable.icon_archive_document;
                break;
        }
        return result;
    }

    /**
     * Tries the file's own versions, then the versions of the file's nested image, then the cover
     * image. Returns null when none of these exists.
     */
    public ImageVersions getImageVersions() {
        if (file != null) {
            ImageVersions imageVersions = file.getVersions();
            if (imageVersions != null) {
                return imageVersions;
            } else if (file.getImage() != null) {
                return file.getImage().getVersions();
            }
        }

        PostImage image = getCoverImage();
        if (image != null) {
            return image.getVersions();
        } else {
            return null;
        }
    }

    @Override
    public long getId() {
        return id;
    }

    public String getFileType() {
        return fileType;
    }

    public boolean isListView() {
        return viewType == ViewType.LIST;
    }

    public boolean isOfType(ArchiveItemType itemType) {
        return getArchiveItemType() == itemType;
    }

    public PostImage getFile() {
        return file;
    }

    public String getFileUrl() {
        return file.getFileUrl();
    }

    /**
     * Uses getTitle when it is non-empty and the raw name otherwise. Non-article items get the
     * empty string from getTitle, so they show name.
     */
    public String getName() {
        return TextUtils.isEmpty(getTitle()) ? name : getTitle();
    }

    public boolean isArticleFileType() {
        return "Article".equals(fileType);
    }

    public boolean isArticleListView() {
        return viewType == ViewType.ARTICLE_LIST;
    }

    public boolean isSubscriberOnly() {
        return premiumOnly;
    }

    /**
     * An item counts as a folder exactly when its file type is null.
     */
    public boolean isFolder() {
        return fileType == null;
    }

    public boolean hasNestedFolders() {
        return hasNestedFolders;
    }

    public ArchiveItem.ViewType getViewType() {
        return viewType;
    }

    /**
     * The result is in whole seconds; integer division drops the remainder, so a metadata value of
     * 125500 gives 125.
     */
    @Override
    public Integer getDuration() {
        // Prefer the metadata duration
        if (meta != null && meta.getDuration() != null) {
            // duration metadata is in ms
            return meta.getDuration() / 1000;
        }

        // Without a metadata duration, the file's own value is returned unchanged, or 0 when it
        // has none; this path reads file, so file must be set.
        return file.getDuration() == null ? 0 : file.getDuration();
    }

    public Metadata getMeta() {
        return meta;
    }

    public String[] getArtistsNames() {
        return meta.getArtistsNames();
    }

    public String getProductName() {
        // Items whose name starts with one fixed prefix report a fixed product name instead of
        // productName; name must be non-null here.
        return name.startsWith("Kim - Random") ? "stickerpack2" : productName;
    }

    /**
     * Starts from the empty string and reads the file's title only for article items that have a
     * file. The metadata title is used only when that file title is null. So a non-article item
     * yields the empty string, and an article item can yield null.
     */
    public String getTitle() {
        String title = "";

        if (isArticleFileType() && file != null) {
            title = file.getTitle();
        }

        if (title == null && meta != null) {
            title = meta.getTitle();
        }

        return title;
    }

    /**
     * This and the delegates below read straight from meta and require it to be set.
     */
    public String getType() {
        return meta.getType();
    }

    public String getDescription() {
        return meta.getDescription();
    }

    /**
     * Prefers the metadata cover image and falls back to its thumbnail; null when meta is absent
     * or has neither.
     */
    public PostImage getCoverImage() {
        PostImage coverImage = null;
        if (meta != null) {
            coverImage = meta.getCoverImage();
            if (coverImage == null) {
                coverImage = meta.getThumbnail();
            }
        }

        return coverImage;
    }

    public String getSpotifyUrl() {
        return meta.getSpotifyUrl();
    }

    public String getAppleMusicUrl() {
        return meta.getAppleMusicUrl();
    }

    public String getReleaseDate() {
        return meta.getReleaseDate();
    }

    public String getCopyright() {
        return meta.getCopyright();
    }

    public String getCredits() {
        return meta.getCredits();
    }

    public PostImage[] getArtwork() {
        return meta.getArtwork();
    }

    public PostImage getSecondaryImage() {
        return meta.getSecondaryImage();
    }

    public boolean hasDeeplinks() {
        return getSpotifyUrl() != null || getAppleMusicUrl() != null;
    }

    /**
     * Maps the service to its stored link. OTHER gets null, so callers must handle a missing link
     * even when hasDeeplinks is true.
     */
    public String getDeepLink(MusicService service) {
        switch (service) {
            case SPOTIFY:
                return getSpotifyUrl();

            case APPLE_MUSIC:
                return getAppleMusicUrl();

            case OTHER:
            default:
                return null;
        }
    }

    public boolean isDownloaded(Context context) {
        return getDownloadFile(context).exists();
    }

    /**
     * Builds the path from the TRACK_DOWNLOADS subdirectory of the app's external files directory
     * plus the id, so item 42 maps to a file named 42. isDownloaded only checks that this file
     * exists, and each call logs the path.
     */
    public File getDownloadFile(Context context) {
        File newFile = new File(context.getExternalFilesDir(AlbumTrack.TRACK_DOWNLOADS), getDownloadFileName());
        DebugLog.logEvent(newFile);
        return newFile;
    }

    public String getDownloadFileName() {
        return String.valueOf(getId());
    }

    public void setFile(PostImage file) {
        this.file = file;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMetaData(Metadata meta) {
        this.meta = meta;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Returns the empty string when there is no release date and the raw string when it doesn't
     * parse. Otherwise it returns abbreviated month and year, using the device's default locale.
     */
    public String getReleaseDateFormatted() {
        String formattedDate = getReleaseDate();
        if (formattedDate != null) {
            SimpleDateFormat incomingFormat = new SimpleDateFormat(DATE_FORMAT_INCOMING);
            try {
                Date date = incomingFormat.parse(formattedDate);
                SimpleDateFormat desiredFormat = new SimpleDateFormat(DATE_FORMAT_DESIRED);
                formattedDate = desiredFormat.format(date);
            } catch (ParseException ex) {
                DebugLog.getCallerCount("Error parsing music item date: " + formattedDate);
            }
        } else {
            formattedDate = "";
        }
        return formattedDate;
    }


    /**
     * Two items are equal when they share the same class and id, whatever their other fields.
     * hashCode folds the 64-bit id into an int by XOR-ing its high and low halves, as
     * Long.hashCode does.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o != null && ArchiveItem.class == o.getClass() && id == ((ArchiveItem) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "ArchiveItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", fileType='" + fileType + '\'' +
                ", file=" + file +
                '}';
    }

}
