/*
 * Pairs a conversation id with a message body. The text is wrapped in a new CreateMessageRequest,
 * so getContent returns that wrapper, not the string.
 */
package uk.co.valroro.api.request;

public class CreateMessageParams {

    public CreateMessageParams(long conversationId, String content) {
        this.conversationId = conversationId;
        this.content = new CreateMessageRequest(content);
    }

    public final CreateMessageRequest content;
    public final long                 conversationId;

    public CreateMessageRequest getContent() {
        return content;
    }

    public long getConversationId() {
        return conversationId;
    }
}
