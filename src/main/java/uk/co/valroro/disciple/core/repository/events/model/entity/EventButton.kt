/*
 * Data for one event button: label and actionUrl return title and url unchanged, and isWebLink
 * checks only for an http or https prefix.
 */
package uk.co.valroro.disciple.core.repository.events.model.entity

data class EventButton(
    val id: String,
    val title: String,
    val url: String,
    val premiumOnly: Boolean,
    val secret: Boolean
) {
    val label: String
        get() = title

    /**
     * Whether the button is for premium users only (gated), under the short name the event
     * screens use.
     */
    fun e(): Boolean = premiumOnly

    /**
     * Whether the button leads out of the app: a web address.
     */
    fun isWebLink(): Boolean = url.startsWith("http://") || url.startsWith("https://")

    fun actionUrl(): String = url
}
