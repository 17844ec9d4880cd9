/*
 * Holds the versions of the privacy policy and of the terms that the user agreed to.
 */
package uk.co.valroro.disciple.core.repository.account.model.entity

data class AgreedLegal(
    val privacyPolicyVersion: Int,
    val termsConditionsVersion: Int
)
