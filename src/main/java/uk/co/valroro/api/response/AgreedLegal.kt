package uk.co.valroro.api.response

/**
 * The privacy policy and terms versions the user last agreed to ("agreed_legal" of the user).
 */
class AgreedLegal(
        val privacyPolicyVersion: Int = 0,
        val termsConditionsVersion: Int = 0)
