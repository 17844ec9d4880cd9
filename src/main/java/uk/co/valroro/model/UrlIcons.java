/*
 * Groups one link and icon pair per supported site, each read from JSON under the keys url and
 * icon_url. A caller picks a site's pair by its getter, then takes the site address from getFirst
 * and the icon address from getSecond. Every site field starts as a pair, so a getter returns a
 * non-null pair unless the field is set to null; only the addresses inside may be missing.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * The icons that the configuration gives for links to other sites, one per site; a profile shows
 * a link to one of these sites as its icon.
 */
public class UrlIcons {

    /**
     * One site's entry: the site's address (first) and the address of its icon image (second).
     */
    public static class UrlIcon {
        /**
         * The Java name first stands for the site address; only the annotation ties it to the JSON
         * key url.
         */
        @SerializedName("url")
        public String first;
        @SerializedName("icon_url")
        public String second;

        public UrlIcon() {
        }

        public UrlIcon(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }
    }

    /**
     * Sites missing from the JSON get an entry with no addresses, so a lookup gives a null icon.
     */
    public UrlIcon facebook = new UrlIcon();
    public UrlIcon instagram = new UrlIcon();
    public UrlIcon linkedin = new UrlIcon();
    public UrlIcon soundcloud = new UrlIcon();
    public UrlIcon reddit = new UrlIcon();
    public UrlIcon spotify = new UrlIcon();
    public UrlIcon twitter = new UrlIcon();

    public UrlIcon getFacebook() {
        return facebook;
    }

    public UrlIcon getInstagram() {
        return instagram;
    }

    public UrlIcon getLinkedin() {
        return linkedin;
    }

    public UrlIcon getSoundcloud() {
        return soundcloud;
    }

    public UrlIcon getReddit() {
        return reddit;
    }

    public UrlIcon getSpotify() {
        return spotify;
    }

    public UrlIcon getTwitter() {
        return twitter;
    }
}
