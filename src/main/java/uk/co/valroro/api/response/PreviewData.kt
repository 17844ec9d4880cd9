/*
 * Any of the three fields may be null, and toString then prints it as "null".
 */
package uk.co.valroro.api.response

/**
 * Open Graph data of a linked page, shown as a link preview card.
 */
class PreviewData(val title: String?, val url: String?, val image: String?) {
    override fun toString(): String {
        return "PreviewData(title=$title, url=$url, image=$image)"
    }
}
