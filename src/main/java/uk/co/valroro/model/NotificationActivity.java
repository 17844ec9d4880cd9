package uk.co.valroro.model;

import org.joda.time.DateTime;

import app.kernel.value.Identifiable;

/**
 * One entry of the notification centre: what happened, when, the picture that goes with it, and
 * whether the user has seen it (null when the server does not say).
 */
public class NotificationActivity implements Identifiable {
    public long id;
    public String text;
    public String imageUrl;
    public Boolean seen;
    public DateTime happenedAt;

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
}
