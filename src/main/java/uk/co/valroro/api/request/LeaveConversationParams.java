/*
 * Carries the id of the conversation to leave, held as a string.
 */
package uk.co.valroro.api.request;

public class LeaveConversationParams {

    public LeaveConversationParams(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId;

    public String getConversationId() {
        return conversationId;
    }
}
