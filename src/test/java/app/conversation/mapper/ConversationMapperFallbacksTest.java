/*
 * Builds a three-member conversation DTO in code and maps it with ConversationMapper.INSTANCE. The
 * first test checks how the member marked as self is kept apart from the others, and what stands
 * in for a missing name or relationship. The second test feeds mapAvatar avatars with and without
 * an id. It checks that a kept version gets empty or zero values for its missing fields while its
 * map key survives.
 */
package app.conversation.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.Test;
import uk.co.valroro.disciple.core.kernel.model.value.Relationship;
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation;
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationDto;
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationResponseDto;
import uk.co.valroro.disciple.core.service.conversation.dto.FriendAvatarDto;
import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto;
import uk.co.valroro.disciple.core.service.common.CommonImageVersionDto;
import uk.co.valroro.disciple.core.service.conversation.dto.MembershipDto;
import uk.co.valroro.disciple.core.service.conversation.dto.MessageDto;

/** Conversations read from the server: who the others are, and the fallbacks for missing fields. */
public class ConversationMapperFallbacksTest {

    /**
     * Only the id, name, relationship and avatar vary; the remaining constructor arguments are
     * fixed.
     */
    private static FriendDto friend(long id, String name, String relationship, FriendAvatarDto avatar) {
        return new FriendDto(id, name, relationship, true, false, avatar, 2, 5);
    }

    /**
     * The members are self (relationship "self", id 1), Ann (friend), and a third member with no
     * name or relationship. The last message is by Ann. Both read-state ids are passed straight
     * through from the caller.
     */
    private static Conversation conversation(String selfLastRead, String lastMessageId) {
        MembershipDto self = new MembershipDto(selfLastRead, friend(1, "Me", "self", null));
        MembershipDto ann = new MembershipDto(null, friend(2, "Ann", "friend", null));
        MembershipDto bob = new MembershipDto("40", friend(3, null, null, null));
        MessageDto last = new MessageDto(lastMessageId, "hi", new DateTime(0), friend(2, "Ann", "friend", null));
        return ConversationMapper.INSTANCE.mapConversationResponse(
                new ConversationResponseDto(new ConversationDto("c1", new MembershipDto[]{self, ann, bob}, last)));
    }

    @Test
    public void othersLeaveOutSelfAndMissingFieldsGetFallbacks() {
        Conversation conversation = conversation("41", "41");
        assertEquals("c1", conversation.getId());
        assertEquals("41", conversation.getLastMessage().getId());
        // The others are Ann and the unnamed member. Ann's name, then the separator, then an empty
        // string where the missing name was, gives "Ann, ".
        assertEquals("Ann, ", conversation.getOthersText().toString());
        // Two members besides self make this a party.
        assertTrue(conversation.isParty());
        assertEquals(Relationship.NO_RELATION, conversation.getOthers().get(1).getUser().getRelationship());
        assertEquals("1", conversation.getSelf().getUser().getId());
    }

    @Test
    public void avatarNeedsAnIdAndKeepsItsVersionsWithDefaults() {
        Map<String, CommonImageVersionDto> versions = new LinkedHashMap<>();
        versions.put("small", new CommonImageVersionDto("http://img/s", null, null, null, 50, null));
        // An avatar with versions but no id maps to null, the same as a null avatar.
        assertNull(ConversationMapper.INSTANCE.mapAvatar(new FriendAvatarDto(null, versions)));
        assertNull(ConversationMapper.INSTANCE.mapAvatar(null));

        uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi image =
                ConversationMapper.INSTANCE.mapAvatar(new FriendAvatarDto(8L, versions));
        assertEquals("8", image.getId());
        assertEquals("http://img/s", image.getVersions().getVersions().get("small").getBaseUrl());
        // The version was built with a null thumbnail and a null last size, and these come back as
        // "" and 0.
        assertEquals("", image.getVersions().getVersions().get("small").getThumbnailUrl());
        assertEquals(0, image.getVersions().getVersions().get("small").getHeight());
        assertEquals(Collections.singleton("small"), image.getVersions().getVersions().keySet());
    }
}
