/*
 * Parses one server page of posts with Gson into PostsResponseDto and maps its post through
 * PostsConverter into a Post. The post fills most fields but leaves out others, such as the
 * author's name and relationship, hashtags, links and the group. The test therefore checks both
 * the mapping of sent values and the defaults given to missing ones.
 */
package posts.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.kernel.value.ImageRecord;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2;
import uk.co.valroro.disciple.core.kernel.model.value.MediaType;
import uk.co.valroro.disciple.core.kernel.model.value.Relationship;
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post;
import uk.co.valroro.disciple.core.service.posts.dto.PostsResponseDto;

/** A page of posts as the server sends it, mapped to post entities by PostsConverter. */
@RunWith(RobolectricTestRunner.class)
public class PostsConverterTest {

    /**
     * Underscored keys such as likes_count bind to camel-case DTO fields, as in server answers.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Holds one post whose author has only an id, with one image, video, gif, poll and mention,
     * and a null next link.
     */
    private static final String PAGE = "{\"posts\":[{\"id\":11,\"likes_count\":4,\"comments_count\":2,"
            + "\"liked\":true,\"content\":\"Hi all\",\"media_type\":\"photo\","
            + "\"author\":{\"id\":5,\"accepts_friends_requests\":true},"
            + "\"images\":[{\"id\":8,\"versions\":{\"large\":{\"base_url\":\"https://i/l.jpg\",\"width\":800,\"height\":600}}}],"
            + "\"videos\":[{\"id\":21,\"versions\":{\"medium_quality\":{\"base_url\":\"https://v/m.mp4\",\"width\":640,\"height\":360}},"
            + "\"playlist_url\":\"https://v/p.m3u8\",\"check_for_ad\":true}],"
            + "\"gifs\":[{\"webp\":{\"versions\":{\"small\":{\"base_url\":\"https://g/s.webp\"}}}}],"
            + "\"poll\":{\"id\":3,\"questions\":[{\"id\":30,\"content\":\"Yes\",\"votes_count\":8}]},"
            + "\"mentions\":[{\"user_id\":5,\"indices\":[0,3]}]}],"
            + "\"meta\":{\"next\":null}}";

    @Test
    public void serverPostMapsToEntityWithDefaultsForMissingParts() {
        PostsResponseDto page = gson.fromJson(PAGE, PostsResponseDto.class);
        // The converter's function sits on a Kotlin companion object, which Java reaches through
        // Companion.
        Post post = PostsConverter.Companion.toPost(page.getPosts().get(0));

        // The numeric id 11 becomes the string "11".
        assertEquals("11", post.getId());
        assertEquals(4, post.getLikesCount());
        assertTrue(post.getLiked());
        // The media type photo maps to MediaType.IMAGE.
        assertSame(MediaType.IMAGE, post.getMediaType());
        // no display name or relationship: empty name, no relation
        assertEquals("5", post.getAuthor().getId());
        assertEquals("", post.getAuthor().getDisplayName());
        assertSame(Relationship.NO_RELATION, post.getAuthor().getRelationship());

        // image versions keep their key; missing strings and sizes become "" and 0
        assertEquals("8", post.getImages().get(0).getId());
        assertEquals(new ImageVersion2("https://i/l.jpg", "", "", "", 800, 600),
                post.getImages().get(0).getVersions().getVersions().get("large"));
        // gifs have no id of their own, only their webp versions
        assertEquals("0", post.getGifs().get(0).getId());
        // The small webp version keeps its base URL.
        assertEquals("https://g/s.webp", post.getGifs().get(0).getVersions().getVersions().get("small").getBaseUrl());

        ImageRecord video = post.getVideos().get(0);
        // Video ids stay numeric, and the key is the playlist URL.
        assertEquals(21L, video.getId());
        assertEquals("https://v/p.m3u8", video.getKey());
        assertTrue(video.isPublic());
        // Only medium_quality was sent, so only the medium version is set.
        assertNotNull(video.getVersions().getMedium());
        assertNull(video.getVersions().getLarge());
        assertNull(video.getVersions().getSmall());

        assertEquals(8, post.getPoll().getQuestions().get(0).getVotesCount());
        // Mention user ids stay numeric, so 5 gives 5L.
        assertEquals(5L, post.getMentions().get(0).getUserId());
        // absent hashtags and links become empty lists
        assertTrue(post.getHashtags().isEmpty());
        assertTrue(post.getExternalLinks().isEmpty());
        // a post without a group still gets one, with the defaults of a missing group
        assertEquals("-1", post.getGroup().getAccountId());
        // The default group has its members viewable.
        assertTrue(post.getGroup().getMembersViewable());
        // A null next link is kept as null on the meta object.
        assertNull(page.getMeta().getNext());
    }
}
