/*
 * Holds a page of friendship items with pagination meta; the list starts empty, not null.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

public class Friends implements WithMeta {

    public Friends() {
    }

    public MetaPagination meta;
    public List<FriendItem> friendships = new ArrayList<>();

    public List<FriendItem> getList() {
        return friendships;
    }

    @Override public MetaPagination getMeta() {
        return meta;
    }
}
