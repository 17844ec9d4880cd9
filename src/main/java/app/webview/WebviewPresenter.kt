package app.webview

import android.net.Uri
import java.net.URI
import java.net.URISyntaxException
import javax.inject.Provider
import uk.co.valroro.model.AuthenticationToken

/**
 * Presenter for the in-app web view.
 */
class WebviewPresenter(val view: WebviewMVPView, val urlParser: WebviewUrlParser) {

    var showLoading = false

    var showButtons = false

    var showMenu = false

    var allowUrlShare: Boolean = false

    var allowZoom: Boolean = false

    var url: String? = null

    var shareTitle: String? = null

    var canonicalUrl: String? = null

    /**
     * If the activity is opened from InApp browser, this defines if we should open external links from content in the
     * InApp browser or just open a regular browser window.
     */
    var externalLinksInBrowser: Boolean = false

    private var hasShownData = false

    /** Callbacks from the url parser for mail and phone urls. */
    val urlParserListener = object : WebviewUrlParser.UrlParserListener {
        override fun onMailTo(uriString: String) {
            view.setPageTitle(uriString)
        }

        override fun onTelUri(uri: Uri) {
            view.openExternal(uri)
        }
    }

    /**
     * Called after the view is created; loads the url with the authentication headers.
     */
    fun onViewCreatedFinished(provider: Provider<AuthenticationToken>) {
        url?.let {
            view.loadUrl(it, provider.get().asMap())
        }
    }

    /**
     * Called when view is created, before any view operations are completed.
     */
    fun onViewCreatedStarted() {
        hasShownData = true
        view.setShareVisible(allowUrlShare)
        // The close control follows allowZoom, not a close-specific flag.
        view.setCloseVisible(allowZoom)
        view.setShareButtonVisible(showButtons)
    }

    /**
     * Handler for following any links from content in Webview.
     *
     * @param targetUrl the follow link.
     * @return true if link shouldn't be followed inside the webview.
     */
    fun onUrlOverrideLoading(targetUrl: String?): Boolean {
        // A null target is treated as an empty string, which matches neither mail, phone nor http.
        if (urlParser.isPhoneOrMail(targetUrl ?: "", urlParserListener)) {
            return true
        }
        // Passing an empty supportUrl means only a page url that is itself empty counts as the
        // support page.
        if (urlParser.isHttp(targetUrl ?: "") && isLinkExternal(targetUrl, "") && externalLinksInBrowser) {
            view.showSupportLink(targetUrl)
            return true
        }
        return false
    }

    /**
     * Method called when page has finished loading.
     */
    fun onPageFinished(canGoBack: Boolean, canGoFwd: Boolean) {
        // Menu visibility follows canGoBack and zoom follows canGoFwd on every finished page.
        view.setMenuVisible(canGoBack)
        view.setZoomEnabled(canGoFwd)
        // hasShownData is set in onViewCreatedStarted, so only the first finished page after view
        // creation hides loading and forces the menu hidden.
        if (hasShownData) {
            view.hideLoading()
            hasShownData = false

            view.setMenuVisible(false)
        }
    }

    /**
     * Update share indicator visibility based on the visibility flag.
     * @param url the url to share; not shown when buttons are hidden
     */
    fun setShareIndicatorVisibility(url: String?) {
        var url = url
        // With buttons hidden the view always receives null, whatever url was given.
        if (!showButtons) {
            url = null
        }

        view.showShareUrl(url)
    }

    /**
     * Parse the data and parse the url, this is used when we have HTML from the webview to figure out the canonical
     * form of the url that is shown.
     */
    fun parseHtml(html: String) {
        val document = org.jsoup.Jsoup.parse(html, "")
        val elements = document.head().select("link[rel=canonical]")
        // Only the first canonical link element is read, and an empty href leaves the previous
        // canonicalUrl in place.
        if (!elements.isEmpty()) {
            val attributeValue = elements.first().attr("href")
            if (!attributeValue.isEmpty()) {
                canonicalUrl = attributeValue
            }
        }
    }

    /**
     * check if link if internal or external
     *
     * @param targetUrl url value to be checked
     * @param supportUrl page url that never counts as external
     * @return true if the url is external
     */
    fun isLinkExternal(targetUrl: String?, supportUrl: String): Boolean {
        val hostUrl = getHost(url)

        val linkHost = getHost(targetUrl)
        val canonicalHost = getHost(canonicalUrl)

        // the link has a host and a canonical host is known: external when they differ
        if (linkHost != null && canonicalHost != null) {
            // With a known canonical host, the page host is not consulted.
            return canonicalHost != linkHost
        }
        // otherwise compare against the host of the loaded page
        return hostUrl == null || linkHost != hostUrl && url != supportUrl
    }

    /**
     * Host of the given url, or null if it is missing or malformed.
     */
    fun getHost(url: String?): String? =
            if (url == null) {
                null
            } else try {
                val uri = URI(url)
                // A valid URI without an authority, such as a relative link, yields a null host.
                uri.host
            } catch (e: URISyntaxException) {
                null
            }
}
