/*
 * Holds per-category notification opt-out flags that Gson fills in, with each JSON key such as
 * "artist_post/new" mapped through @SerializedName to one boolean field. A key missing from the
 * JSON leaves its field false, so a missing key means not blocked. The fields are public, and each
 * one also has a plain getter and setter that read or write it with no other effect.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public class NotificationBlocks {

    /**
     * The slash-separated names are the wire keys. Renaming the Java field changes nothing on the
     * wire, but changing an annotation string stops that flag mapping from existing payloads, and
     * it quietly stays false.
     */
    @SerializedName("artist_post/new")
    public boolean newArtistPostBlocked;

    @SerializedName("livestream/start")
    public boolean livestreamStartBlocked;

    @SerializedName("user_post/friend_comment")
    public boolean newFriendCommentInUserPostBlocked;

    @SerializedName("user_post/new_comment")
    public boolean newCommentInUserPostBlocked;

    @SerializedName("mention/new")
    public boolean newMentionBlocked;

    @SerializedName("conversation/new_message")
    public boolean newMessageInConversationBlocked;

    @SerializedName("friendship/request")
    public boolean newFriendshipRequestBlocked;

    /**
     * Each getter returns its stored field directly and no combined flag exists, so finding out
     * whether any category is blocked means calling every getter in turn.
     */
    public boolean isLivestreamStartBlocked() {
        return livestreamStartBlocked;
    }

    public boolean isNewArtistPostBlocked() {
        return newArtistPostBlocked;
    }

    public boolean isNewCommentInUserPostBlocked() {
        return newCommentInUserPostBlocked;
    }

    public boolean isNewFriendCommentInUserPostBlocked() {
        return newFriendCommentInUserPostBlocked;
    }

    public boolean isNewFriendshipRequestBlocked() {
        return newFriendshipRequestBlocked;
    }

    public boolean isNewMentionBlocked() {
        return newMentionBlocked;
    }

    public boolean isNewMessageInConversationBlocked() {
        return newMessageInConversationBlocked;
    }

    public void setLivestreamStartBlocked(boolean livestreamStartBlocked) {
        this.livestreamStartBlocked = livestreamStartBlocked;
    }

    public void setNewArtistPostBlocked(boolean newArtistPostBlocked) {
        this.newArtistPostBlocked = newArtistPostBlocked;
    }

    public void setNewCommentInUserPostBlocked(boolean newCommentInUserPostBlocked) {
        this.newCommentInUserPostBlocked = newCommentInUserPostBlocked;
    }

    public void setNewFriendCommentInUserPostBlocked(boolean newFriendCommentInUserPostBlocked) {
        this.newFriendCommentInUserPostBlocked = newFriendCommentInUserPostBlocked;
    }

    public void setNewFriendshipRequestBlocked(boolean newFriendshipRequestBlocked) {
        this.newFriendshipRequestBlocked = newFriendshipRequestBlocked;
    }

    public void setNewMentionBlocked(boolean newMentionBlocked) {
        this.newMentionBlocked = newMentionBlocked;
    }

    public void setNewMessageInConversationBlocked(boolean newMessageInConversationBlocked) {
        this.newMessageInConversationBlocked = newMessageInConversationBlocked;
    }
}
