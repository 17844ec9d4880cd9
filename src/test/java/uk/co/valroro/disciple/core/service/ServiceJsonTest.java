package uk.co.valroro.disciple.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto;
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto;
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto;
import uk.co.valroro.disciple.core.service.events.dto.EventTypeDto;
import uk.co.valroro.disciple.core.service.events.dto.RsvpValue;
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto;
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelDto;
import uk.co.valroro.disciple.core.service.messaging.dto.PubnubChannelNamesDto;
import uk.co.valroro.disciple.core.service.posts.dto.CreatePostRequestDto;
import uk.co.valroro.disciple.core.service.posts.dto.PostDto;
import uk.co.valroro.disciple.core.service.posts.dto.PostRequestOptionsDto;
import uk.co.valroro.disciple.core.service.posts.dto.PostsResponseDto;
import uk.co.valroro.disciple.core.service.posts.dto.ReportRequestDto;

/** The service DTOs against the JSON the server sends and expects, with the app's field naming. */
public class ServiceJsonTest {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private JsonObject toJson(Object request) {
        return JsonParser.parseString(gson.toJson(request)).getAsJsonObject();
    }

    @Test
    public void serverRepliesParseIntoTheDtos() {
        PostsResponseDto page = gson.fromJson("{\"posts\":[{\"id\":11,\"likes_count\":4,\"share_links_count\":2,"
                + "\"subscriber_only\":true,\"media_type\":\"photo\",\"author\":{\"id\":5,\"display_name\":\"Ann\"},"
                + "\"poll\":{\"id\":3,\"questions\":[{\"id\":30,\"content\":\"Yes\",\"votes_count\":8}]},"
                + "\"external_links\":[{\"canonical_url\":\"https://a\",\"og_metadata\":{\"site_name\":\"A\"}}]}],"
                + "\"meta\":{\"next\":\"/api/v2/recent_posts?page=2\",\"total_count\":40}}", PostsResponseDto.class);
        PostDto post = page.getPosts().get(0);
        assertEquals(11L, post.getId());
        assertEquals(4, post.getLikesCount());
        assertEquals(2, post.getShareLinksCount());
        assertTrue(post.getSubscriberOnly());
        assertEquals("photo", post.getMediaType());
        assertEquals("Ann", post.getAuthor().getDisplayName());
        assertEquals(8, post.getPoll().getQuestions().get(0).getVotesCount());
        assertEquals("A", post.getExternalLinks().get(0).getOgMetadata().getSiteName());
        assertEquals("/api/v2/recent_posts?page=2", page.getMeta().getNext());
        assertEquals(40, page.getMeta().getTotalCount());

        // the new avatar comes under "image"
        CreateAvatarResponseDto avatar = gson.fromJson("{\"image\":{\"id\":77,\"versions\":{}}}",
                CreateAvatarResponseDto.class);
        assertEquals(Long.valueOf(77), avatar.getAvatar().getId());

        EventResponseDto event = gson.fromJson("{\"event\":{\"id\":2,\"event_type\":\"gig\",\"ticket_url\":\"https://t\","
                + "\"has_time\":true}}", EventResponseDto.class);
        assertSame(EventTypeDto.GIG, event.getEvent().getEventType());
        assertEquals("https://t", event.getEvent().getTicketUrl());
        assertTrue(event.getEvent().getHasTime());
    }

    @Test
    public void requestBodiesCarryTheServerNames() {
        CreatePostRequestDto post = new CreatePostRequestDto("",
                new PostRequestOptionsDto(null, true, false, PostRequestOptionsDto.MediaType.Photo),
                Arrays.asList(4L, 9L));
        post.addImage("up/1.jpg");
        post.addGiphyGif("gif1");
        post.addLiveStream("stream-3");
        JsonObject body = toJson(post);
        // empty content is left out, the wall falls back to the artist wall
        assertFalse(body.has("content"));
        assertEquals("artist", body.get("wall").getAsString());
        assertTrue(body.get("subscriber_only").getAsBoolean());
        assertEquals("photo", body.get("media_type").getAsString());
        assertEquals("up/1.jpg", body.getAsJsonArray("images").get(0).getAsString());
        assertEquals("gif1", body.getAsJsonArray("gif_ids").get(0).getAsString());
        assertEquals("giphy", body.get("gif_provider").getAsString());
        assertEquals("stream-3", body.get("livestream_id").getAsString());
        assertEquals(9L, body.getAsJsonArray("mentions").get(1).getAsLong());
        assertFalse(body.has("videos"));

        JsonObject onGroup = toJson(new CreatePostRequestDto("Hello",
                new PostRequestOptionsDto("fans", false, true, null), Collections.emptyList()));
        assertEquals("Hello", onGroup.get("content").getAsString());
        assertEquals("fans", onGroup.get("wall").getAsString());
        assertTrue(onGroup.get("notify").getAsBoolean());
        assertFalse(onGroup.has("media_type"));

        // the reported post goes in the path, only the reason in the body
        JsonObject report = toJson(new ReportRequestDto("spam", "11"));
        assertEquals("spam", report.get("reason").getAsString());
        assertEquals(1, report.size());

        assertEquals("not_going", toJson(new EventRsvpRequestDto(RsvpValue.not_going)).get("value").getAsString());
    }

    @Test
    public void channelNamesAndControlMessages() {
        PubnubChannelNamesDto names = gson.fromJson("{\"channel_control\":\"ctl\",\"channel_chat\":\"chat\","
                + "\"subscribe_key\":\"sub-1\",\"prefix\":\"omd_\"}", PubnubChannelNamesDto.class);
        assertEquals("omd_ctl", names.getChannelName(ChannelDto.CONTROL));
        assertEquals("omd_ctl_v2", names.getChannelName(ChannelDto.CONTROL_V2));
        assertEquals("omd_chat", names.getChannelName(ChannelDto.CHAT));
        assertNull(names.getChannelName(ChannelDto.PREVIEW_CARD));
        assertEquals("sub-1", names.getSubscribeKey());

        JsonObject begin = JsonParser.parseString(
                ControlChannelDto.Companion.beginStream("omd_ctl", "42").serialize()).getAsJsonObject();
        assertEquals("BeginStream", begin.get("action").getAsString());
        assertEquals("omd_ctl", begin.get("channel").getAsString());
        assertEquals("42", begin.get("stream_id").getAsString());
        assertEquals("FinishedStream", JsonParser.parseString(
                ControlChannelDto.Companion.finishedStream("c", "1").serialize()).getAsJsonObject().get("action").getAsString());
    }
}
