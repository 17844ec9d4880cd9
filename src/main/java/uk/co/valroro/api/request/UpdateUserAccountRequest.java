/*
 * Builds account-update payloads; each shorter constructor delegates to the six-argument one and
 * passes null for the fields it leaves out, so those fields stay null.
 */
package uk.co.valroro.api.request;

import android.location.Location;

import org.joda.time.DateTime;

public class UpdateUserAccountRequest {
    public String displayName;
    public DateTime bornAt;
    public String sex;
    public String location;
    public String email;
    public String facebookToken;
    /**
     * Starts true for every instance, because no constructor changes it.
     */
    public boolean onboardingCompleted = true;


    public UpdateUserAccountRequest(String facebookToken, String displayName) {
        this(null, null, null, facebookToken, displayName, null);
    }

    public UpdateUserAccountRequest(Location location) {
        this(null, null, location, null, null, null);
    }

    public UpdateUserAccountRequest(DateTime bornAt, String sex, Location location) {
        this(bornAt, sex, location, null, null, null);
    }

    public UpdateUserAccountRequest(DateTime bornAt, String sex, Location location, String facebookToken, String displayName, String email) {
        this.bornAt = bornAt;
        this.sex = sex;

        // The location is flattened to a "(longitude,latitude)" string with longitude first; for
        // example, longitude -0.12 and latitude 51.5 give "(-0.12,51.5)". A null location leaves
        // the field null.
        if (location != null) {
            this.location = "(" + location.getLongitude() + "," + location.getLatitude() + ")";
        }
        this.facebookToken = facebookToken;
        this.displayName = displayName;
        this.email = email;
    }
}
