/*
 * Wraps a page of friend requests with its pagination meta; the list constructor keeps the given
 * list itself rather than a copy.
 */
package uk.co.valroro.model;

import java.util.List;

public class FriendRequests implements WithMeta {
    public FriendRequests() {
    }

    public FriendRequests(List<FriendRequest> friendRequests) {
        this.friendRequests = friendRequests;
    }

    public List<FriendRequest> friendRequests;

    public MetaPagination meta;

    public List<FriendRequest> getList() {
        return friendRequests;
    }

    @Override public MetaPagination getMeta() {
        return meta;
    }

    public int getTotalCount() {
        // Needs meta to be set; without it this throws.
        return meta.getTotalCount();
    }
}
