/*
 * Wraps a single Conversation and implements WithId by forwarding to that conversation's id.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Conversation;
import uk.co.valroro.model.WithId;

public class ConversationResponse implements WithId {
    public Conversation conversation;

    public ConversationResponse(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    @Override
    public long getId() {
        // This dereferences the conversation, so calling it while the field is null throws a
        // NullPointerException.
        return conversation.getId();
    }
}
