/*
 * Carries the numeric id of the user who is to receive a friend request.
 */
package uk.co.valroro.api.request;

public class SendFriendRequestParams {
    public long recipientId;

    public SendFriendRequestParams(long recipientId) {
        this.recipientId = recipientId;
    }

    public long getRecipientId() {
        return recipientId;
    }
}
