/*
 * Wraps a Livestream and forwards its duration, id, viewer cap and publishing URL, each returned
 * as a string.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Livestream;

public class CreateLivestreamResponse {
    public Livestream livestream;

    /**
     * Every getter dereferences livestream, so each one throws a NullPointerException while the
     * field is null; toString does not.
     */
    public String getDuration() {
        return livestream.getDuration();
    }

    public String getId() {
        return livestream.getId();
    }

    public String getMaxViewers() {
        return livestream.getMaxViewers();
    }

    public String getPublishingUrl() {
        return livestream.getPublishingUrl();
    }

    @Override
    public String toString() {
        return "CreateLivestreamResponse{" +
                "livestream=" + livestream +
                '}';
    }
}
