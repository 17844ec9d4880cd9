/*
 * Wraps one page of messages together with its pagination meta.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

public class Messages implements WithMeta {
    public List<Message> messages = new ArrayList<>();
    public MetaPagination meta;

    public Messages() {
    }

    public Messages(Messages source) {
        // Copies only the message references; the copy's meta stays null.
        messages.addAll(source.getList());
    }

    public List<Message> getList() {
        return messages;
    }

    public MetaPagination getMeta() {
        return meta;
    }
}
