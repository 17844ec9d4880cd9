/*
 * Email-and-password registration payload. Its accepted terms and privacy policy version numbers
 * are sent under the JSON keys named by the annotations. All four fields are final and set only in
 * the constructor.
 */
package uk.co.valroro.api.request;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    public final String email;

    public final String password;

    @SerializedName("accepted_terms_and_conditions_version")
    public final int acceptedTC; //in java, int == 0 by default

    @SerializedName("accepted_privacy_policy_version")
    public final int acceptedPP; //in java, int == 0 by default

    public RegisterRequest(String email, String password, final int acceptedTC, final int acceptedPP) {
        this.email = email;
        this.password = password;
        this.acceptedTC = acceptedTC;
        this.acceptedPP = acceptedPP;
    }
}
