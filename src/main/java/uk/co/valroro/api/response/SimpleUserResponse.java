/*
 * Holds a single Participant as user, with a plain getter and setter.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Participant;

public class SimpleUserResponse {
    public Participant user;

    public Participant getUser() {
        return user;
    }

    public void setUser(Participant user) {
        this.user = user;
    }
}
