/*
 * Parses a groups reply from JSON with Gson's underscore naming and maps it with
 * GroupListMapper.INSTANCE, which takes an Either and returns a plain list. One group is fully
 * filled and the other has only a key, so both the mapped fields and the defaults are checked. A
 * Left must give an empty list.
 */
package app.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import either.Either;
import java.util.List;
import org.junit.Test;
import uk.co.valroro.disciple.core.kernel.model.entity.Group;
import uk.co.valroro.disciple.core.kernel.model.value.BasicError;
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership;
import uk.co.valroro.disciple.core.service.groups.dto.GetGroupsResponseDto;

/** The account's groups reply, or its failure, turned into the list of groups. */
public class GroupListMapperTest {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    @Test
    public void groupsReplyMapsAndAFailureGivesAnEmptyList() {
        // membership_status, base_url and the image versions fill camel-case fields. The second
        // group, "bare", carries nothing but its key.
        GetGroupsResponseDto reply = gson.fromJson("{\"groups\":[{\"name\":\"Fans\",\"key\":\"fans\","
                + "\"membership_status\":\"member\",\"onefeed\":true,"
                + "\"image\":{\"id\":6,\"versions\":{\"thumb\":{\"base_url\":\"https://i/t.jpg\"}}}},"
                + "{\"key\":\"bare\"}],\"meta\":{\"next\":null}}", GetGroupsResponseDto.class);

        List<Group> groups = GroupListMapper.INSTANCE.apply(new Either.Right<>(reply));
        assertEquals(2, groups.size());
        Group fans = groups.get(0);
        assertEquals("Fans", fans.getName());
        // The string "member" maps to the UserMembership constant itself.
        assertSame(UserMembership.MEMBER, fans.getUserMembership());
        assertTrue(fans.getOnefeed());
        // The numeric image id comes back as a string.
        assertEquals("6", fans.getImage().getId());
        assertEquals("https://i/t.jpg", fans.getImage().getVersions().getVersions().get("thumb").getBaseUrl());
        // flags missing from the reply take the group defaults: members viewable, not one-feed
        Group bare = groups.get(1);
        assertTrue(bare.getMembersViewable());
        assertFalse(bare.getOnefeed());
        assertEquals(0, bare.getMembersCount());

        // A failed reply yields an empty list rather than passing the error on.
        assertTrue(GroupListMapper.INSTANCE.apply(new Either.Left<>(new BasicError(500, "down", null))).isEmpty());
    }
}
