/*
 * Splits a deep-link URL into either an absolute form (scheme plus host, then a path) or a bare
 * relative path, and exposes the path's slash-separated segments as indexed params. parse picks
 * the subclass, and the safe accessors read segments by position without throwing past the end.
 */
package uk.co.valroro.disciple.core.deeplink

sealed class DeepLinkPath(val relativeUrl: String?) {

    /**
     * A null relativeUrl yields no segments, while an empty one still splits into a single empty
     * segment.
     */
    val params: List<String> = relativeUrl?.dropLeading("/")?.split("/") ?: emptyList()

    /**
     * Returns null for any index at or beyond the segment count.
     */
    fun safeParam(i: Int): String? = if (i < params.size) params[i] else null

    fun safeIntParam(i: Int): Int? = safeParam(i)?.toIntOrNull()

    fun safeLongParam(i: Int): Long? = safeParam(i)?.toLongOrNull()

    companion object {
        // http(s) URLs are split into scheme plus host and the path after it; anything else is relative
        fun parse(url: String?): DeepLinkPath {
            return if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                val startIndex = url.indexOf("//")
                val endIndex = url.indexOf("/", startIndex + 2)
                // With no slash after the host, the whole URL becomes baseUrl and relativeUrl is
                // "".
                val baseUrl = if (endIndex != -1) url.substring(0, endIndex) else url
                val relativeUrl = if (endIndex != -1 && endIndex < url.length) url.substring(endIndex) else ""
                Absolute(baseUrl, relativeUrl)
            } else {
                Relative(url)
            }
        }
    }

    class Relative(relativeUrl: String?) : DeepLinkPath(relativeUrl) {

        override fun toString(): String = relativeUrl.orEmpty()
    }

    class Absolute(
            val baseUrl: String,
            relativeUrl: String?) : DeepLinkPath(relativeUrl) {

        override fun toString(): String = baseUrl + relativeUrl
    }
}
