/*
 * Request body holding only an email address, which cannot change after construction.
 */
package uk.co.valroro.api.request;

public class MagicLinksRequest {

    public final String email;

    public MagicLinksRequest(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
