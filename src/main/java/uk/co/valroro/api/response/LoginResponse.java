/*
 * Maps the JSON key "authentication_token" onto an AuthenticationToken field, with an empty
 * constructor and a second one that sets the token.
 */
package uk.co.valroro.api.response;

import com.google.gson.annotations.SerializedName;

import uk.co.valroro.model.AuthenticationToken;

public class LoginResponse {
    @SerializedName("authentication_token")
    public AuthenticationToken authenticationToken;

    public AuthenticationToken getAuthenticationToken() {
        return authenticationToken;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "authenticationToken=" + authenticationToken +
                '}';
    }

    public LoginResponse() {
    }

    public LoginResponse(AuthenticationToken authenticationToken) {
        this.authenticationToken = authenticationToken;
    }
}
