/*
 * Wraps one FriendRequest, set through the constructor and read back by getFriendRequest.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.FriendRequest;

public class SendFriendRequestResponse {
    public FriendRequest friendRequest;

    public SendFriendRequestResponse(FriendRequest friendRequest) {
        this.friendRequest = friendRequest;
    }

    public FriendRequest getFriendRequest() {
        return friendRequest;
    }
}
