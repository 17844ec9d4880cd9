/*
 * Link preview value in which only canonicalUrl may be null and every other field is required.
 */
package app.kernel.value

data class ExternalLink(
    val canonicalUrl: String?,
    val url: String,
    val type: String,
    val imageUrl: String,
    val title: String,
    val siteName: String,
    val description: String
)
