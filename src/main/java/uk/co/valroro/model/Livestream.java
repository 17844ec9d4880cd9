/*
 * Plain holder for one live stream's id, publishing URL, max viewers and duration, all kept as
 * unparsed strings and read through getters; toString lists every field.
 */
package uk.co.valroro.model;

public class Livestream {
    public String id;
    public String publishingUrl;
    public String maxViewers;
    public String duration;

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getMaxViewers() {
        return maxViewers;
    }

    public String getPublishingUrl() {
        return publishingUrl;
    }

    @Override
    public String toString() {
        return "Livestream{" +
                "id='" + id + '\'' +
                ", publishingUrl='" + publishingUrl + '\'' +
                ", maxViewers='" + maxViewers + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
