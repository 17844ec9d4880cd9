/*
 * Holds one page of conversations with its pagination meta; the copy constructor copies the
 * source's list into a new list that shares the same Conversation objects, and leaves meta null.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

public class Conversations implements WithMeta {
    public List<Conversation> conversations = new ArrayList<>();
    public MetaPagination meta;

    public Conversations() {
    }

    public Conversations(Conversations inbox) {
        this.conversations.addAll(inbox.getList());
    }

    public List<Conversation> getList() {
        return conversations;
    }

    @Override public MetaPagination getMeta() {
        return meta;
    }

    public void setMeta(MetaPagination meta) {
        this.meta = meta;
    }

}
