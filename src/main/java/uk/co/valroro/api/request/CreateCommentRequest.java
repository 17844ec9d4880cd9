/*
 * Comment payload whose public fields form the request body. It is built from text and an
 * attachment kind, then filled through the HasMedia methods, which create each media list on first
 * use. A sticker id, mentions or an external link can also be set on it. Empty text becomes null,
 * and every GIF addition sets the provider to giphy.
 */
package uk.co.valroro.api.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.trackers.PostTracker.AttachmentKind;

public class CreateCommentRequest implements HasMedia {

    public final String content;

    public final boolean subscriberOnly;

    /**
     * Each media list stays null until its first add, so a comment without that kind of media
     * carries a null field.
     */
    public List<String> images;

    public List<String> videos;

    public List<String> gif_ids;

    public String gif_provider;

    public String mediaType;

    public String sticker_id;

    public List<Long> mentions;

    @SerializedName("external_link_url")
    public String externalLinkUrl;

    public CreateCommentRequest(String content, AttachmentKind kind) {
        // mediaType stays null for a null kind or for None; otherwise it is the constant's name in
        // lower case.
        if (kind != null && kind != AttachmentKind.None) {
            mediaType = kind.name().toLowerCase();
        }
        // Null or empty text is stored as null, never as an empty string.
        this.content = TextUtils.isEmpty(content) ? null : content;
        // The field is final and only this constructor sets it, so no comment built here is
        // subscriber-only.
        subscriberOnly = false;
    }

    public static CreateCommentRequest createForSticker(String stickerId, AttachmentKind kindOfStickerMedia) {
        // A sticker comment has no text, and its media type comes from the kind passed for the
        // sticker's media.
        CreateCommentRequest comment = new CreateCommentRequest(null, kindOfStickerMedia);
        comment.sticker_id = stickerId;
        return comment;
    }

    @Override
    public boolean addImage(String url) {
        if (images == null) {
            images = new ArrayList<>();
        }
        // Returns the ArrayList's add result, which is always true.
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
        // Each GIF addition sets the provider to giphy, whatever value it held before.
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
        // A null list throws NullPointerException, after the provider and list have already been
        // set.
        return gif_ids.addAll(urls);
    }

    @Override
    public String toString() {
        return "CreateCommentRequest{" +
                "content='" + content + '\'' +
                ", subscriberOnly=" + subscriberOnly +
                ", images=" + images +
                ", videos=" + videos +
                ", gif_ids=" + gif_ids +
                ", gif_provider='" + gif_provider + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", sticker_id='" + sticker_id + '\'' +
                ", mentions=" + mentions +
                ", externalLinkUrl='" + externalLinkUrl + '\'' +
                '}';
    }
}
