/*
 * Gson fills friend from the wrapper object. getId, required by WithId, returns the friend's id
 * and throws a NullPointerException when friend is null. The one-argument constructor wraps a
 * participant built in code.
 */
package uk.co.valroro.model;

/**
 * One entry of a friends list: the JSON wraps each friend as {"friend": {...}}.
 */
public class FriendItem implements WithId {

    public Participant friend;

    public FriendItem() {
    }

    public FriendItem(Participant friend) {
        this.friend = friend;
    }

    public Participant getFriend() {
        return friend;
    }

    @Override
    public long getId() {
        return friend.getId();
    }

    @Override
    public String toString() {
        return "FriendItem{" +
                "friend=" + friend +
                '}';
    }
}
