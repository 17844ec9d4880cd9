/*
 * A bare holder that Gson fills; url is null when the JSON has none.
 */
package uk.co.valroro.model;

/**
 * One rendition of a video ad: where to play it from.
 */
public class AdInnerData {
    public String url;

    public String getUrl() {
        return url;
    }
}
