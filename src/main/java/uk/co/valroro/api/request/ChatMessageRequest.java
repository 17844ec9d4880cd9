/*
 * Request body holding one chat message text, set at construction.
 */
package uk.co.valroro.api.request;

public class ChatMessageRequest {

    public ChatMessageRequest(String content) {
        this.content = content;
    }

    public String content;
}
