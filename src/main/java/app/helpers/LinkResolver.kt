/*
 * Classifies a link string by its scheme prefix; anything it does not recognise is treated as an
 * in-app link.
 */
package app.helpers

/**
 * Sorts the links in posts by what opening them does: write an e-mail, dial a number, open a web
 * page, or follow one of the app's own links (anything without one of those schemes, such as
 * "posts/12").
 */
object LinkResolver {

    enum class LinkType {
        mail,
        tel,
        web,
        deeplink
    }

    @JvmStatic
    fun linkTypeOf(url: String): LinkType {
        val lower = url.trim().lowercase(java.util.Locale.ROOT)
        return when {
            lower.startsWith("mailto:") -> LinkType.mail
            lower.startsWith("tel:") -> LinkType.tel
            lower.startsWith("http://") || lower.startsWith("https://") -> LinkType.web
            else -> LinkType.deeplink
        }
    }
}
