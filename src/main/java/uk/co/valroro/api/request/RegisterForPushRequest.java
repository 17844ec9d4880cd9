/*
 * Request body for push registration, holding a registration id, a distribution string and a
 * token, all set at construction.
 */
package uk.co.valroro.api.request;

public class RegisterForPushRequest {

    public String registrationId;

    public String distribution;

    public String token;

    public RegisterForPushRequest(String registrationId, String distribution, String token) {
        this.registrationId = registrationId;
        this.distribution = distribution;
        this.token = token;
    }
}
