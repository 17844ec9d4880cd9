/*
 * Holds an image URL and whether it may be shared, converted from the core posts entity.
 */
package uk.co.valroro.model;

public class ImageLink {

    public static ImageLink fromCore(uk.co.valroro.disciple.core.repository.posts.model.entity.ImageLink source) {
        // A null source yields null rather than an empty link.
        if (source == null) {
            return null;
        }
        return new ImageLink(source.getUrl(), source.getShareable());
    }

    public String url;
    public boolean shareable;

    public ImageLink(String url, boolean shareable) {
        this.url = url;
        this.shareable = shareable;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShareable() {
        return shareable;
    }
}
