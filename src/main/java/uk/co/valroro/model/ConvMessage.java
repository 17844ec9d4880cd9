/*
 * Holds one conversation message with its id, text, send time and author, and builds display
 * strings from the author's name.
 */
package uk.co.valroro.model;

import org.joda.time.DateTime;

public class ConvMessage implements WithId {
    public long id;
    public String content;
    public DateTime sentAt;
    public Participant author;

    public ConvMessage(long id, String content, DateTime sentAt, Participant author) {
        this.id = id;
        this.content = content;
        this.sentAt = sentAt;
        this.author = author;
    }

    public ConvMessage() {
    }

    public String getContent() {
        return content;
    }

    public CharSequence getDisplayName() {
        return author.getDisplayNameUsingSelf();
    }

    /**
     * Produces "name: content". String concatenation returns a plain String, so any styling in the
     * name's CharSequence is lost. Needs a non-null author, as do getDisplayName and isSelf.
     */
    public CharSequence getDisplayText() {
        return getDisplayName() + ": " + getContent();
    }

    @Override
    public long getId() {
        return id;
    }

    public DateTime getSentAt() {
        return sentAt;
    }

    public boolean isSelf() {
        return author.isSelf();
    }

    @Override
    public String toString() {
        return "ConvMessage{" +
                "content='" + content + '\'' +
                '}';
    }
}
