/*
 * Wraps an optional ImageLink, reads its url and share flag without failing on null, and converts
 * it to and from the core ImageLink entity.
 */
package uk.co.valroro.model;

public class Link {
    public ImageLink image;

    public Link(ImageLink image) {
        this.image = image;
    }

    public String getUrl() {
        return null != image ? image.getUrl() : null;
    }

    public boolean isShareable() {
        return null != image ? image.isShareable() : false;
    }

    public static Link fromCore(uk.co.valroro.disciple.core.repository.posts.model.entity.ImageLink core) {
        // A null core link gives a null Link, not a Link without an image.
        if (core == null) return null;
        return new Link(ImageLink.fromCore(core));
    }

    public uk.co.valroro.disciple.core.repository.posts.model.entity.ImageLink toCore() {
        // Without an image, the core link gets a null url and is marked not shareable.
        return new uk.co.valroro.disciple.core.repository.posts.model.entity.ImageLink(
                image != null ? image.url : null,
                image != null && image.shareable);
    }

}
