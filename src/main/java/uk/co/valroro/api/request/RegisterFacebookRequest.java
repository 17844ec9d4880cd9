/*
 * Facebook sign-up payload holding a display name and a token, plus the version numbers of the
 * accepted terms and privacy policy. These versions are sent under the JSON keys named in the
 * annotations.
 */
package uk.co.valroro.api.request;

import com.google.gson.annotations.SerializedName;

public class RegisterFacebookRequest {

    public final String displayName;

    public final String facebookToken;

    @SerializedName("accepted_terms_and_conditions_version")
    public final int acceptedTC;

    @SerializedName("accepted_privacy_policy_version")
    public final int acceptedPP;

    public RegisterFacebookRequest(String displayName, String facebookToken, int acceptedTC, int acceptedPP) {
        this.displayName = displayName;
        this.facebookToken = facebookToken;
        this.acceptedTC = acceptedTC;
        this.acceptedPP = acceptedPP;
    }
}
