/*
 * Plain data holder for one notification entry: public fields are set directly and read back
 * through getters, with getId turning the numeric id into a decimal string for Identifiable.
 */
package uk.co.valroro.model;

import org.joda.time.DateTime;

import app.kernel.value.Identifiable;

/**
 * One entry of the notification centre: what happened, when, the picture that goes with it,
 * whether the user has seen it (null when the server does not say), and the app link of what it is
 * about ("url", such as /posts/12 or /users/3; null when it opens nothing), which a tap opens.
 */
public class NotificationActivity implements Identifiable {
    public long id;
    public String text;
    public String imageUrl;
    /**
     * Boxed Boolean, so unboxing a null into a boolean throws; callers must test for null first.
     */
    public Boolean seen;
    public DateTime happenedAt;
    public String url;

    @Override public String getId() {
        return String.valueOf(id);
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getSeen() {
        return seen;
    }

    public DateTime getHappenedAt() {
        return happenedAt;
    }

    public String getUrl() {
        return url;
    }
}
