/*
 * Wraps one User, which is passed to the constructor and returned by getUser.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.User;

public class UserAccountResponse {
    public User user;

    public UserAccountResponse(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
