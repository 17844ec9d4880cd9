/*
 * A chat session identified only by its numeric id, which it exposes through the WithId interface.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.WithId;

public class ChatSession implements WithId {
    public long id;

    public ChatSession(long id) {
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }
}
