/*
 * Request body holding a Facebook token for login, set at construction and read through a getter.
 */
package uk.co.valroro.api.request;

public class LoginFacebookRequest {

    public String facebookToken;

    public LoginFacebookRequest(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getFacebookToken() {
        return facebookToken;
    }
}
