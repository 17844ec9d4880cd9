/*
 * Models a conversation as its members plus its last message, and derives per-user facts from
 * them. The transient fields cache the current user's membership, the other members and their
 * joined names. Each is filled on first access and never rebuilt, so it reflects the memberships
 * array as it was at that first call. hasNewMessages reads the cached self membership and a local
 * read flag, while equality and hashing use only the id.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Conversation implements WithId, WithLastUpdated {
    public long id;
    public Membership[] memberships;
    public ConvMessage lastMessage;
    public boolean leavable;

    /**
     * Transient caches and a local flag, so serialization skips them.
     */
    public transient CharSequence othersText;
    public transient List<Membership> others;
    public transient Membership self;
    public transient boolean markedRead;

    public Conversation() {
    }

    public Conversation(long id,
                 Membership[] memberships,
                 ConvMessage lastMessage) {
        this.id = id;
        this.memberships = memberships;
        this.lastMessage = lastMessage;
    }

    @Override public long getId() {
        return id;
    }

    @Override public DateTime getLastUpdated() {
        return lastMessage.getSentAt();
    }

    public ConvMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * True only when markRead hasn't been called and the last message differs from self's last
     * read id; a last message of 42 against a last read of 40 gives true, and markRead then makes
     * it false.
     */
    public boolean hasNewMessages() {
        return !markedRead && lastMessage != null && getSelf() != null &&
                lastMessage.getId() != getSelf().getLastReadMessageId();
    }

    /** Whether the conversation has more than two members (a party conversation)
     *  rather than only you and one other person */
    public boolean isParty() {
        return memberships != null && memberships.length > 2;
    }

    public Membership[] getMemberships() {
        return memberships;
    }

    public Membership getOther() {
        // Expects at least one non-self member; with none, get(0) on the empty list throws.
        return getOthers().get(0);
    }

    public List<Membership> getOthers() {
        if (others == null) {
            others = new ArrayList<>();
            for (Membership membership : memberships) {
                if (!membership.isSelf()) {
                    others.add(membership);
                }
            }
        }
        return others;
    }

    public CharSequence getOthersText() {
        if (othersText == null) {
            othersText = new DisplayNames<>(getOthers(), new DisplayNames.StringConverter<Membership>() {
                @Override public String apply(Membership membership) {
                    return membership.getDisplayName().toString();
                }
            }).getDisplayName();
        }
        return othersText;
    }

    public Membership getSelf() {
        if (self == null) {
            // There is no early exit, so if several memberships report isSelf the last one wins;
            // when none does, self stays null and the scan repeats on every call.
            for (Membership membership : memberships) {
                if (membership.isSelf()) {
                    self = membership;
                }
            }
        }
        return self;
    }

    public void markRead() {
        this.markedRead = true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves; id (1<<32)+5 gives 1 XOR 5 = 4.
        // This matches equals, which compares only the id.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Conversation that = (Conversation) o;
        return id == that.id;
    }

    @Override
    public String toString() {
        return "Conversation{" +
                "id=" + id +
                ", lastMessage=" + lastMessage +
                '}';
    }

    public boolean isLeavable() {
        return leavable;
    }

    public void setLeavable(boolean leavable) {
        this.leavable = leavable;
    }
}
