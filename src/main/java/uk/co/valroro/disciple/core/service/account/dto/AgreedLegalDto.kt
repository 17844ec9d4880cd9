package uk.co.valroro.disciple.core.service.account.dto

/**
 * The versions of the legal documents the user last agreed to.
 */
class AgreedLegalDto(
        val privacyPolicyVersion: Int,
        val termsConditionsVersion: Int
)
