/*
 * Holds conversations as a plain list and converts them into a Conversations collection when
 * asked.
 */
package uk.co.valroro.api.response;

import java.util.List;

import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.Conversations;

public class ConversationsResponse {
    public List<Conversation> conversations;

    public Conversations getConversations() {
        // Each call builds a new Conversations and copies the listed items into its list, so
        // changes to the result's list do not alter this field's list.
        Conversations result = new Conversations();
        result.getList().addAll(conversations);
        return result;
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
    }
}
