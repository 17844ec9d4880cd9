/*
 * Describes one rendition of a video (playback URL, thumbnail URL and pixel size) and converts it
 * to and from the core value type of the same name.
 */
package uk.co.valroro.model;

public class VideoVersion {

    /**
     * One shared instance returned by empty(); its public fields are mutable, so writing to it
     * changes every holder.
     */
    public static final VideoVersion EMPTY = new VideoVersion();

    public String baseUrl;
    public String thumbnailUrl;
    public int width;
    public int height;

    public static VideoVersion empty() { return EMPTY; }

    /**
     * A null core value yields a new blank version (null URLs, zero size) rather than null.
     */
    public static VideoVersion fromCore(app.kernel.value.VideoVersion videoVersion) {
        final VideoVersion result = new VideoVersion();
        if(videoVersion != null) {
            result.baseUrl = videoVersion.getBaseUrl();
            result.thumbnailUrl = videoVersion.getThumbnailUrl();
            result.width = videoVersion.getWidth();
            result.height = videoVersion.getHeight();
        }
        return result;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public app.kernel.value.VideoVersion toCore() {
        return new app.kernel.value.VideoVersion(
                baseUrl, thumbnailUrl, width, height);
    }

}
