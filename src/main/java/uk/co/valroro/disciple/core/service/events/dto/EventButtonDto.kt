/*
 * A link button on an event, which may be premium-only or secret.
 */
package uk.co.valroro.disciple.core.service.events.dto

class EventButtonDto(
        val id: Long,
        val title: String?,
        val url: String?,
        val premiumOnly: Boolean,
        val secret: Boolean
)
