package uk.co.valroro.disciple.core.service.account.dto

/**
 * A mailing list the user can join; optOut tells whether joining is the default.
 */
class MailingItemDto(
        val id: String,
        val name: String,
        val optOut: Boolean
)
