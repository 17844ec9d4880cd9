/*
 * Parses a server page of group membership requests with Gson into
 * GroupMembershipRequestResponseDto, then maps each entry through MembersConverter into a
 * GroupMembershipRequest. The first entry fills every group field. The second uses names the
 * converter does not know and has no avatar, so together they cover both the mapping of known
 * values and its fallbacks.
 */
package app.members.repository.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.junit.Test;
import uk.co.valroro.disciple.core.kernel.model.entity.Group;
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType;
import uk.co.valroro.disciple.core.kernel.model.value.Relationship;
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership;
import uk.co.valroro.disciple.core.kernel.model.value.UserRole;
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest;
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestResponseDto;

/** A page of group membership requests as the server sends it, mapped by MembersConverter. */
public class MembersConverterTest {

    /**
     * Underscored JSON keys such as members_count bind to camel-case DTO fields, as they do for
     * server answers.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    @Test
    public void membershipRequestsMapToGroupsAndMembers() {
        GroupMembershipRequestResponseDto page = gson.fromJson("{\"group_membership_requests\":["
                + "{\"group\":{\"name\":\"Fans\",\"key\":\"fans\",\"membership_type\":\"private\",\"user_role\":\"admin\","
                + "\"members_count\":12,\"membership_status\":\"requested\",\"members_viewable\":false},"
                + "\"user\":{\"id\":9,\"display_name\":\"Ann\",\"avatar\":{\"id\":4,\"versions\":{}}}},"
                + "{\"group\":{\"name\":\"Open\",\"key\":\"open\",\"membership_type\":\"elsewhere\",\"members_viewable\":true},"
                + "\"user\":{\"id\":10,\"display_name\":\"Bob\",\"relationship\":\"friend\"}}],"
                + "\"meta\":{\"next\":\"/api/v2/groups/fans/membership_requests?page=2\"}}",
                GroupMembershipRequestResponseDto.class);
        // The next link of the meta object is read back unchanged, as a relative path with its
        // page query.
        assertEquals("/api/v2/groups/fans/membership_requests?page=2", page.getMetaPagination().getNext());

        // The converter's function sits on a Kotlin companion object, so Java reaches it through
        // Companion.
        GroupMembershipRequest first = MembersConverter.Companion.toGroupMembershipRequest(
                page.getGroupMembershipRequests().get(0));
        Group group = first.getGroup();
        assertEquals("fans", group.getKey());
        assertSame(MembershipType.PRIVATE, group.getMembershipType());
        // The role admin is read as an admin group.
        assertTrue(group.isAdmin());
        assertEquals(12, group.getMembersCount());
        assertSame(UserMembership.REQUESTED, group.getUserMembership());
        assertFalse(group.getMembersViewable());
        // the converter never carries the account: every group gets "-1"
        assertEquals("-1", group.getAccountId());
        // Numeric user and avatar ids become strings, so 9 gives "9".
        assertEquals("9", first.getUser().getId());
        assertEquals("Ann", first.getUser().getDisplayName());
        // The first user sends no relationship, which maps to NO_RELATION.
        assertSame(Relationship.NO_RELATION, first.getUser().getRelationship());
        // An avatar with an empty versions object is still mapped and keeps its id.
        assertEquals("4", first.getUser().getAvatar().getId());

        GroupMembershipRequest second = MembersConverter.Companion.toGroupMembershipRequest(
                page.getGroupMembershipRequests().get(1));
        // unknown names give no membership type, no role and no membership state
        assertNull(second.getGroup().getMembershipType());
        assertNull(second.getGroup().getUserRole());
        assertNull(second.getGroup().getUserMembership());
        // The relationship friend maps to FRIEND.
        assertSame(Relationship.FRIEND, second.getUser().getRelationship());
        // An absent avatar stays null rather than becoming an empty one.
        assertNull(second.getUser().getAvatar());
    }
}
