/*
 * Fills a PostDraft through its add methods, turns it into the post request DTO and reads that
 * back as JSON, then checks which media fields the body carries. Images pile up in the order they
 * were added, while a second video, gif or stream replaces the first.
 */
package app.posts.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Collections;
import org.junit.Test;
import uk.co.valroro.disciple.core.service.posts.dto.PostRequestOptionsDto;

/** The media a draft collects and the post body it sends. */
public class PostDraftTest {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Serializes the request and parses it again, so assertions see the keys exactly as sent; text
     * and options stay fixed because only the media is checked.
     */
    private JsonObject body(PostDraft draft) {
        return JsonParser.parseString(gson.toJson(draft.toRequestDto("Hi",
                new PostRequestOptionsDto("fans", false, false, null), Collections.emptyList()))).getAsJsonObject();
    }

    @Test
    public void imagesAccumulateWhileGifVideoAndStreamKeepTheLastOne() {
        PostDraft draft = new PostDraft();
        draft.addImage("up/1.jpg");
        draft.addImage("up/2.jpg");
        draft.addVideo("up/a.mp4");
        draft.addVideo("up/b.mp4");
        draft.addGiphyGif("g1");
        draft.addGiphyGif("g2");
        draft.addMedia("stream-1");
        draft.addMedia("stream-2");

        JsonObject body = body(draft);
        JsonArray images = body.getAsJsonArray("images");
        assertEquals(2, images.size());
        assertEquals("up/2.jpg", images.get(1).getAsString());
        assertEquals(1, body.getAsJsonArray("videos").size());
        assertEquals("up/b.mp4", body.getAsJsonArray("videos").get(0).getAsString());
        assertEquals(1, body.getAsJsonArray("gif_ids").size());
        assertEquals("g2", body.getAsJsonArray("gif_ids").get(0).getAsString());
        // Adding a Giphy gif also sets the provider field.
        assertEquals("giphy", body.get("gif_provider").getAsString());
        assertEquals("stream-2", body.get("livestream_id").getAsString());

        // an empty draft sends no media at all
        JsonObject plain = body(new PostDraft());
        // Gson leaves out null fields by default, so an absent key means the draft held no value
        // for it.
        assertFalse(plain.has("images"));
        assertFalse(plain.has("gif_ids"));
        assertFalse(plain.has("livestream_id"));
    }
}
