package uk.co.valroro.api.request

import com.google.gson.annotations.SerializedName

/**
 * The privacy policy and terms versions the user has agreed to; a null version is left out of the
 * body, so only the documents shown are updated.
 */
class LegalDocumentUpdateRequest(
        @SerializedName("accepted_privacy_policy_version")
        val privacyPolicyVersion: Int?,
        @SerializedName("accepted_terms_and_conditions_version")
        val termsConditionsVersion: Int?)
