/*
 * Post payload built from text, PostRequestOptions and mention ids, whose public fields form the
 * request body. Media lists are created on first add through HasMedia. The wall defaults to artist
 * unless the options name another. Setters let the mentions and an external link change after
 * construction.
 */
package uk.co.valroro.api.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreatePostRequest implements HasMedia {
    public final String content;
    public final boolean subscriberOnly;

    public List<String> images;

    public List<String> videos;

    public List<String> gif_ids;
    public String gif_provider;

    public String wall;

    public String mediaType;

    public List<Long> mentions;

    @SerializedName("external_link_url")
    public String externalLinkUrl;

    public CreatePostRequest(String content, PostRequestOptions options, List<Long> mentions) {
        // Null or empty text is stored as null.
        this.content = TextUtils.isEmpty(content) ? null : content;
        // options must not be null. Its values are copied here, so later changes to options do not
        // reach this request.
        this.subscriberOnly = options.isSubscriberOnly();
        // This default is replaced below whenever options.getWall() is non-null, even when it is
        // an empty string.
        this.wall = "artist";
        this.mentions = mentions;

        if (options.getMediaType() != null) {
            // The chosen media type's name in lower case; it stays null when no media type was
            // chosen.
            this.mediaType = options.getMediaType().name().toLowerCase();
        }

        if (options.getWall() != null) {
            this.wall = options.getWall();
        }
    }

    @Override
    public boolean addImage(String url) {
        if (images == null) {
            images = new ArrayList<>();
        }
        // ArrayList.add always returns true.
        return images.add(url);
    }

    @Override
    public boolean addVideo(String url) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos.add(url);
    }

    @Override
    public boolean addGiphyGif(String url) {
        // Every GIF addition sets the provider to giphy.
        gif_provider = "giphy";
        if (gif_ids == null) {
            gif_ids = new ArrayList<>();
        }
        return gif_ids.add(url);
    }

    @Override
    public boolean addGiphyGif(List<String> urls) {
        gif_provider = "giphy";
        if (gif_ids == null) {
            gif_ids = new ArrayList<>();
        }
        // A null list throws NullPointerException after the provider and list are set.
        return gif_ids.addAll(urls);
    }

    public String getWall() {
        return wall;
    }

    public void setExternalLinkUrl(String externalLinkUrl) {
        this.externalLinkUrl = externalLinkUrl;
    }

    public void setMentions(List<Long> mentions) {
        this.mentions = mentions;
    }

    @Override
    public String toString() {
        return "CreatePostRequest{" +
                "content='" + content + '\'' +
                ", subscriberOnly=" + subscriberOnly +
                ", images=" + images +
                ", videos=" + videos +
                ", gif_ids=" + gif_ids +
                ", gif_provider='" + gif_provider + '\'' +
                ", wall='" + wall + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", mentions=" + mentions +
                ", externalLinkUrl='" + externalLinkUrl + '\'' +
                '}';
    }
}
