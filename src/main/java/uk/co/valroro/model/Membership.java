/*
 * Pairs a participant with the id of the last message they read, and passes the name and self
 * checks through to that participant.
 */
package uk.co.valroro.model;

public class Membership {
    public Participant user;
    public Long lastReadMessageId;

    public Membership() {
    }

    public Membership(Long lastReadMessageId, Participant user) {
        this.lastReadMessageId = lastReadMessageId;
        this.user = user;
    }

    public Participant getUser() {
        return user;
    }

    public CharSequence getDisplayName() {
        // Needs a non-null user, and isSelf does too.
        return user.getDisplayName();
    }

    public Long getLastReadMessageId() {
        // A null id maps to -1, so callers always get a number.
        return lastReadMessageId == null ? -1l : lastReadMessageId;
    }

    public boolean isSelf() {
        return user.isSelf();
    }

    @Override
    public String toString() {
        return "Membership{" +
                "lastReadMessageId=" + lastReadMessageId +
                ", user=" + user +
                '}';
    }
}
