/*
 * Holds a single User, exposed only through a getter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.User;

public class RegisterResponse {
    public User user;

    public User getUser() {
        return user;
    }
}
