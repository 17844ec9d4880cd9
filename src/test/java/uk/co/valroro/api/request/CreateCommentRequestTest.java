/*
 * Serialises comment requests with a Gson that writes underscore field names and checks which JSON
 * keys result. A text comment carries only its content. A GIF comment with empty content carries
 * the lowercased kind, the giphy provider and the added gif ids. A request made through
 * createForSticker carries its sticker id, the photo media type and a subscriber_only key.
 */
package uk.co.valroro.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.trackers.PostTracker.AttachmentKind;

/** The comment body as the API's Gson (underscore names) sends it. */
@RunWith(RobolectricTestRunner.class)
public class CreateCommentRequestTest {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * A JSON tree lets the checks use has, so a key that was left out shows up directly and is not
     * confused with an empty value.
     */
    private JsonObject send(CreateCommentRequest request) {
        return gson.toJsonTree(request).getAsJsonObject();
    }

    @Test
    public void mediaTypeIsTheLowerCasedKindAndUnusedPartsAreLeftOut() {
        JsonObject text = send(new CreateCommentRequest("hello", AttachmentKind.None));
        assertEquals("hello", text.get("content").getAsString());
        assertFalse(text.has("media_type"));
        assertFalse(text.has("images"));
        assertFalse(text.has("gif_provider"));

        CreateCommentRequest gif = new CreateCommentRequest("", AttachmentKind.GIF);
        gif.addGiphyGif("g1");
        JsonObject gifBody = send(gif);
        // Empty content is dropped from the body altogether rather than sent as an empty string.
        assertFalse(gifBody.has("content"));
        assertEquals("gif", gifBody.get("media_type").getAsString());
        assertEquals("giphy", gifBody.get("gif_provider").getAsString());
        assertEquals("g1", gifBody.getAsJsonArray("gif_ids").get(0).getAsString());

        // createForSticker needs no separate add call; the sticker id given here is already in the
        // body.
        JsonObject sticker = send(CreateCommentRequest.createForSticker("s7", AttachmentKind.Photo));
        assertEquals("s7", sticker.get("sticker_id").getAsString());
        assertEquals("photo", sticker.get("media_type").getAsString());
        assertTrue(sticker.has("subscriber_only"));
    }
}
