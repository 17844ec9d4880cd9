/*
 * Models a friend request as its state plus the sending and receiving participants.
 */
package uk.co.valroro.model;

public class FriendRequest implements WithId {
    public FriendRequest() {
    }

    public FriendRequest(Relationship state,
                         Participant sender,
                         Participant receiver) {
        this.state = state;
        this.sender = sender;
        this.receiver = receiver;
    }

    public Relationship state;
    public Participant sender;
    public Participant receiver;

    @Override public long getId() {
        // The id is the sender's, so two requests from one sender share an id even though equals
        // can tell them apart by state or receiver; a null sender throws here.
        return sender.getId();
    }

    public CharSequence getDisplayName() {
        return sender.getDisplayName();
    }

    public Participant getReceiver() {
        return receiver;
    }

    public Participant getSender() {
        return sender;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FriendRequest that = (FriendRequest) o;

        // Equality uses state, sender and receiver, each checked null-safely, and hashCode
        // combines the same three with the usual 31 multiplier so that equal requests hash alike.
        if (state != that.state) return false;
        if (sender != null ? !sender.equals(that.sender) : that.sender != null) return false;
        return !(receiver != null ? !receiver.equals(that.receiver) : that.receiver != null);

    }

    @Override public int hashCode() {
        int result = state != null ? state.hashCode() : 0;
        result = 31 * result + (sender != null ? sender.hashCode() : 0);
        result = 31 * result + (receiver != null ? receiver.hashCode() : 0);
        return result;
    }
}
