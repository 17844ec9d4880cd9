/*
 * Wraps one chat session; getId delegates to WithIds.safeId rather than reading the session's id
 * directly.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.WithIds;

public class ChatSessionResponse {
    public ChatSession chatSession;

    public ChatSessionResponse(ChatSession chatSession) {
        this.chatSession = chatSession;
    }

    public long getId() {
        return WithIds.safeId(chatSession);
    }
}
