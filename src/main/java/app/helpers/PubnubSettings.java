/*
 * Separates where the streaming state is kept from the code that uses it; PrefsPubnubSettings is
 * the stored form.
 */
package app.helpers;

/**
 * The user's PubNub publishing state: whether the user streams (and so publishes), and the
 * publish key fetched for that.
 */
public interface PubnubSettings {

    /**
     * The stored publish key; empty when none has been fetched.
     */
    String getPubnubPublishKey();

    void setPubnubPublishKey(String publishKey);

    /**
     * True once publishing was enabled for this user, i.e. the user is a streamer.
     */
    boolean isStreamer();

    /**
     * This is the flag that isStreamer reads back.
     */
    void setPubnubEnabled(boolean enabled);
}
