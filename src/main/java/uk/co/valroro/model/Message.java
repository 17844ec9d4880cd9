/*
 * Represents one chat message with its id, text, send time and author, and reports the send time
 * as its last-updated time. Equality and hashing rest on the id alone. isFrom matches the author
 * against an account by comparing the ids as strings.
 */
package uk.co.valroro.model;

import org.joda.time.DateTime;

import uk.co.valroro.disciple.core.repository.account.model.entity.Account;

public class Message implements WithId, WithLastUpdated {

    public long id;
    public String content;
    public DateTime sentAt;

    public Participant author;

    public Message() {
    }

    public Message(long id, String content, DateTime sentAt, Participant author) {
        this.id = id;
        this.content = content;
        this.sentAt = sentAt;
        this.author = author;
    }

    public long getId() {
        return id;
    }

    public DateTime getLastUpdated() {
        return sentAt;
    }

    public String getContent() {
        return content;
    }

    public Participant getAuthor() {
        return author;
    }

    public PostImage getAuthorAvatar() {
        return author == null ? null : author.getAvatar();
    }

    public CharSequence getDisplayName() {
        // With no author, returns the text null instead of a null reference.
        return author == null ? "null" : author.getDisplayName();
    }

    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", sentAt=" + sentAt +
                ", author=" + author +
                '}';
    }

    public boolean isFrom(Account me) {
        // Treats a missing account or a missing author as a match; otherwise the author's numeric
        // id is turned into decimal text, so 42 becomes "42", and compared with the account id.
        return me == null || author == null || me.getId().equals(Long.toString(author.getId()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Message.class != o.getClass()) return false;

        Message message = (Message) o;

        // Only the id is compared, so two messages with different content but the same id are
        // equal.
        if (id != message.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }
}
