/*
 * Converts both ways with the core ExternalLink by copying all seven fields in declaration order.
 * Only canonicalUrl may be null; the other strings default to empty.
 */
package uk.co.valroro.model

import app.kernel.value.ExternalLink as CoreExternalLink

/**
 * A link found in a post, with the preview the server made of the page it points to.
 */
class ExternalLink(
        val canonicalUrl: String? = null,
        val url: String = "",
        val type: String = "",
        val imageUrl: String = "",
        val title: String = "",
        val siteName: String = "",
        val description: String = ""
) {
    fun toCore() = CoreExternalLink(canonicalUrl, url, type, imageUrl, title, siteName, description)

    companion object {
        // The copy is positional. Reordering either constructor's parameters would silently swap
        // strings of the same type.
        fun fromCore(core: CoreExternalLink) = ExternalLink(
                core.canonicalUrl, core.url, core.type, core.imageUrl, core.title, core.siteName, core.description)
    }
}
