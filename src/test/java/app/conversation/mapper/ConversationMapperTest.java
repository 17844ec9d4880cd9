/*
 * Parses a conversation reply from JSON text with Gson, spelled as the server spells it, then maps
 * it with ConversationMapper.INSTANCE. The helper splices self's last-read message id and the last
 * message id into the JSON. This lets one test compare both outcomes of the unread check.
 */
package app.conversation.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import org.joda.time.DateTime;
import org.junit.Test;
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation;
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationResponseDto;

/** Conversations as the server sends them, mapped by ConversationMapper; unread state follows. */
public class ConversationMapperTest {

    /**
     * Underscored JSON keys such as last_read_message_id fill camel-case fields. Dates are parsed
     * from their ISO text with Joda's DateTime.parse.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(DateTime.class,
                    (JsonDeserializer<DateTime>) (json, type, context) -> DateTime.parse(json.getAsString()))
            .create();

    /**
     * Self is user 1 with relationship "self". Bob, user 2, has a null last read. The last
     * message, sent by Bob, carries no relationship.
     */
    private Conversation conversation(long selfLastRead, long lastMessage) {
        String json = "{\"conversation\":{\"id\":\"7\",\"memberships\":["
                + "{\"last_read_message_id\":" + selfLastRead + ",\"user\":{\"id\":1,\"display_name\":\"Me\",\"relationship\":\"self\"}},"
                + "{\"last_read_message_id\":null,\"user\":{\"id\":2,\"display_name\":\"Bob\",\"relationship\":\"friend\"}}],"
                + "\"last_message\":{\"id\":" + lastMessage + ",\"content\":\"Hi\",\"sent_at\":\"2020-03-15T10:00:00Z\","
                + "\"author\":{\"id\":2,\"display_name\":\"Bob\"}}}}";
        return ConversationMapper.INSTANCE.mapConversationResponse(gson.fromJson(json, ConversationResponseDto.class));
    }

    @Test
    public void lastMessageAgainstSelfsLastReadGivesUnreadState() {
        // The last message 101 against self's last read 100 counts as something new.
        Conversation unread = conversation(100, 101);
        assertEquals("7", unread.getId());
        // Numeric ids in the JSON come back as strings.
        assertEquals("101", unread.getLastMessage().getId());
        assertEquals("Hi", unread.getLastMessage().getContent());
        assertEquals("Bob", unread.getLastMessage().getAuthor().getDisplayName());
        assertEquals("Bob", unread.getOther().getUser().getDisplayName());
        assertNull(unread.getOther().getLastReadMessageId());
        assertTrue(unread.hasNewMessages());
        // With one other member the conversation is not a party, and getOther returns that member.
        assertFalse(unread.isParty());

        // When self has read up to the last message itself, nothing is new.
        assertFalse(conversation(101, 101).hasNewMessages());
    }
}
