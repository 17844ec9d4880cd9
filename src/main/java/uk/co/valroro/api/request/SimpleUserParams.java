/*
 * Wraps a single user id, kept as a string, for a request.
 */
package uk.co.valroro.api.request;

public class SimpleUserParams {
    public String id;

    public SimpleUserParams(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
