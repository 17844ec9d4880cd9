package uk.co.valroro.disciple.core.service.account.dto

import org.joda.time.DateTime

/**
 * The account fields to change; null fields are left out of the body.
 */
class UpdateAccountRequestDto(
        val bornAt: DateTime? = null,
        val sex: String? = null,
        val location: String? = null,
        val facebookToken: String? = null,
        val displayName: String? = null,
        val email: String? = null,
        val onboardingCompleted: Boolean = true
)
