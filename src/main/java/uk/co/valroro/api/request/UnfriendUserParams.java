/*
 * Holds the numeric id of the user to be unfriended in a request.
 */
package uk.co.valroro.api.request;

public class UnfriendUserParams {
    public long userId;

    public UnfriendUserParams(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
