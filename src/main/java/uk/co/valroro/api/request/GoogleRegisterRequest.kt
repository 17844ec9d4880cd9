package uk.co.valroro.api.request

import com.google.gson.annotations.SerializedName

/**
 * Google sign-up body: the Google token of sign-in plus the terms and privacy versions that were
 * accepted.
 */
class GoogleRegisterRequest(
        googleToken: String?,
        appsflyerId: String?,
        @SerializedName("accepted_terms_and_conditions_version")
        val acceptedTC: Int,
        @SerializedName("accepted_privacy_policy_version")
        val acceptedPP: Int) : GoogleSignInRequest(googleToken, appsflyerId)
