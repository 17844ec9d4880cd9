/*
 * Request body holding the email address for a password reset.
 */
package uk.co.valroro.api.request;

public class PasswordResetRequest {

    public final String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }

}
