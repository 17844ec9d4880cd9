/*
 * Models one posted item with text, author and attached media (images, gifs, videos) as read from
 * JSON, and answers questions about that media. Methods that pick a primary medium use different
 * orders: getType checks video, then image, then gif; getTrackerMediaType checks meme, gif, video,
 * then image; getAspectRatio and getLoFiImageVersion each have their own fallback chain. Equality
 * and hashing use the id alone.
 */
package uk.co.valroro.model;

import android.graphics.Bitmap;

import java.util.List;

import org.joda.time.DateTime;

import app.trackers.PostTracker;
import app.log2.DebugLog;

public class UserContent implements WithId {

    /**
     * Only IMAGE and VIDEO carry a non-empty post type string.
     */
    public enum Type {
        TEXT(""), IMAGE("image"), VIDEO("video"), GIF(""), AUDIO("");

        public String postType;

        Type(String postType) {
            this.postType = postType;
        }

        public String getPostTypeString() {
            return postType;
        }
    }

    public long id;

    public String content;

    public User author;

    public List<Hashtag> hashtags;

    public List<Mention> mentions;

    public List<ExternalLink> externalLinks;

    public DateTime publishedAt;

    public List<PostImage> images;

    public List<WallGif> gifs;

    public List<PostVideo> videos;
    public String mediaType;

    /**
     * Boxed so null means no ratio is known yet; getAspectRatio overwrites it from the low-quality
     * video version.
     */
    public Float aspectRatio;


    /**
     * Transient, so serialization skips the bitmap and it exists only in memory.
     */
    public transient Bitmap localBitmap;

    @Override
    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getContent() {
        // Treats both null and the literal text "null" as empty, so callers always get a non-null
        // string.
        return content != null && !"null".equals(content) ? content : "";
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public User getAuthor() {
        return author;
    }

    public List<Hashtag> getHashtags() {
        return hashtags;
    }

    public void setHashtags(List<Hashtag> hashtags) {
        this.hashtags = hashtags;
    }

    public List<Mention> getMentions() {
        return mentions;
    }

    public void setExternalLinks(List<ExternalLink> externalLinks) {
        this.externalLinks = externalLinks;
    }

    /**
     * Only the first link is exposed; null when the list is null or empty.
     */
    public ExternalLink getExternalLink() {
        if (externalLinks != null && externalLinks.size() > 0) {
            return externalLinks.get(0);
        }
        return null;
    }


    public void setMentions(List<Mention> mentions) {
        this.mentions = mentions;
    }

    public DateTime getPublishedAt() {
        return publishedAt;
    }

    public List<PostImage> getImages() {
        return images;
    }


    public List<WallGif> getGifs() {
        return gifs;
    }

    public PostImage getImage() {
        return images != null && !images.isEmpty()
                ? images.get(0)
                : null;
    }

    public CharSequence getAuthorDisplayName() {
        // Empty string when there is no author.
        return author == null ? "" : author.getDisplayName();
    }

    public long getAuthorId() {
        return author.getId();
    }

    public PostImage getAvatarImage() {
        return getAuthor() != null ? getAuthor().getImage() : null;
    }

    public ImageVersions getImageVersions() {
        PostImage image = getImage();
        return image == null ? null : image.getVersions();
    }

    public boolean hasMedia() {
        // A video counts as media only when its first entry has a thumbnail URL; gifs and images
        // count just by being present.
        return (hasVideo() && getPostVideos().get(0).getThumbnailUrl() != null) || hasGif() || hasImage();
    }

    public boolean hasGif() {
        return !(gifs == null || gifs.isEmpty());
    }

    public boolean hasImage() {
        return !(images == null || images.isEmpty());
    }

    public List<PostVideo> getPostVideos() {
        return videos;
    }

    public PostVideo getVideo() {
        return videos != null && !videos.isEmpty() ? videos.get(0) : null;
    }

    public List<PostVideo> getVideos() {
        return videos;
    }

    public boolean hasVideo() {
        return !(videos == null || videos.isEmpty());
    }

    /**
     * isMemePost wins over any attached media. Example: a post with both a gif and a video reports
     * GIF here, while getType reports VIDEO.
     */
    public PostTracker.AttachmentKind getTrackerMediaType(boolean isMemePost){
        PostTracker.AttachmentKind mediaKind=PostTracker.AttachmentKind.None;

        if(isMemePost){
            mediaKind=PostTracker.AttachmentKind.Meme;
        }
        else if(hasGif()){
            mediaKind=PostTracker.AttachmentKind.GIF;
        }
        else if(hasVideo()){
            mediaKind=PostTracker.AttachmentKind.Video;
        }
        else if(hasImage()){
            mediaKind=PostTracker.AttachmentKind.Photo;
        }
        return mediaKind;
    }

    /**
     * AUDIO is never returned; anything without video, image or gif is TEXT.
     */
    public Type getType() {
        if (hasVideo()) {
            return Type.VIDEO;
        } else if (hasImage()) {
            return Type.IMAGE;
        }
        else if(hasGif()){
            return Type.GIF;
        }

        return Type.TEXT;

    }

    public boolean isOfType(Type type) {
        return type == getType();
    }

    public float getAspectRatio() {
        if (hasVideo()) {
            VideoVersions versions = getVideo().getVersions();
            VideoVersion low = versions.getLowQuality();
            if (low != null) {
                // Float division, so 1280 by 720 gives about 1.78; the result is cached in
                // aspectRatio and reused if a later call finds no low version.
                aspectRatio = (float) low.getWidth() / (float) low.getHeight();
            }

            return aspectRatio != null ? aspectRatio : 1f;
        } else if(hasGif()){
            return gifs.get(0).getAspectRatio();
        }
        PostImage image = getImage();
        return image != null ? image.getAspectRatio() : 1f;
    }

    /**
     * Chooses low or medium quality only; high quality is never returned. Null when there is no
     * video or it has no versions.
     */
    public VideoVersion getPreferredVideo(boolean low) {

        DebugLog.logEvent(low);

        if(getVideo() != null && getVideo().getVersions() != null) {
            final VideoVersions versions = getVideo().getVersions();
            return low ? versions.getLowQuality() : versions.getMediumQuality();
        }else{
            return null;
        }
    }

    /**
     * Tries an image first, then the first video's thumbnail, then the first gif's thumbnail for
     * the width limit; null when none applies.
     */
    public String getLoFiImageVersion(int widthLimit) {
        DebugLog.flush();

        if (hasImage() && getImage().getVersions() != null) {
            ImageVersions versions = getImage().getVersions();
            String imageVersionUrl = versions.getPreferredVersionUrl(widthLimit);
            DebugLog.tagCount(imageVersionUrl);
            return imageVersionUrl;
        }
        else if (hasVideo()) {
            return videos.get(0).getThumbnailUrl();
        }
        else if(hasGif()){
            return gifs.get(0).getImageVersions().getPreferredVersion(widthLimit).thumbnailUrl;
        }

        return null;
    }

    /**
     * Substitutes the current time for a missing publish time so comparisons always have a value;
     * such items sort as the newest.
     */
    public DateTime getPublishedAtComparable() {
        return publishedAt == null ? new DateTime() : publishedAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class and then compares only ids, matching hashCode.
        if (o == null || getClass() != o.getClass()) return false;

        UserContent comment = (UserContent) o;

        return id == comment.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id +
                ", content=" + content +
                ", author=" + author +
                ", content='" + content + '\'' +
                ", publishedAt=" + publishedAt +
                ", images=" + images +
                ", videos=" + videos +
                ", mediaType=" + mediaType +
                '}';
    }

    public Bitmap getLocalBitmap() {
        return localBitmap;
    }

    public void setLocalBitmap(Bitmap localBitmap) {
        this.localBitmap = localBitmap;
    }

    /**
     * Only the "video" and "photo" media types are checked; any other type counts as ready. A
     * video is not ready when its first entry reports no content, a photo when its first image
     * reports empty.
     */
    public boolean isReady() {
        if (mediaType.equals("video")
                && getVideo() != null
                && !getVideo().hasContent()) {
            return false;
        }

        if (mediaType.equals("photo")
                && getImage() != null
                && getImage().isEmpty()) {
            return false;
        }

        return true;
    }
}
