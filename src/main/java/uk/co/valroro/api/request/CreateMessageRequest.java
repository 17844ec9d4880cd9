/*
 * Request body carrying one message text, readable through the public field or the getter.
 */
package uk.co.valroro.api.request;

public class CreateMessageRequest {

    public String content;

    public CreateMessageRequest(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
