package app.webview

import android.net.MailTo
import android.net.Uri

/**
 * Parser for convenience methods for urls shown in InApp browser
 */
class WebviewUrlParser {

    /** Body text used for mail urls */
    var mailToBody: String = ""

    /**
     * Determine if url is http or https.
     *
     * @param url url to check the scheme for.
     * @return true if the url uses http or https scheme.
     */
    fun isHttp(url: String): Boolean = url.startsWith("http:") || url.startsWith("https:")

    /**
     * If the url is a mailto link, strip out any query params and produce a link with the body.
     *
     * @param url      the string to parse for mailto.
     * @param listener listener to handle any parsing.
     * @return true if the url is a mail url or a phone uri.
     */
    fun isPhoneOrMail(url: String, listener: WebviewUrlParser.UrlParserListener): Boolean {
        // The prefix check runs first so that only strings starting with mailto reach MailTo
        // parsing.
        if (url.startsWith("mailto") && MailTo.isMailTo(url)) {
            val mailTo = MailTo.parse(url)
            // Only the recipient is kept; other fields of the original link are dropped and
            // mailToBody is url-encoded as the body, so with an empty body the result is
            // "mailto:<to>?body=".
            listener.onMailTo("mailto:${mailTo.to}?body=${Uri.encode(mailToBody)}")
            return true
        }
        // Phone links are handed on unchanged as a parsed Uri; no number format is checked.
        if (url.startsWith("tel:")) {
            val uri = Uri.parse(url)
            listener.onTelUri(uri)
            return true
        }
        // Any other scheme, http included, is left for the caller to decide.
        return false
    }


    /**
     * Callback for mail/telephone url available.
     */
    interface UrlParserListener {

        /**
         * Called when a mailto: url is parsed and rebuilt with the body.
         *
         * @param uriString the mailto string which now includes the body embedded in the query
         */
        fun onMailTo(uriString: String)

        /**
         * Called when a tel: url is parsed.
         *
         * @param uri the uri of the phone number.
         */
        fun onTelUri(uri: Uri)
    }

}
