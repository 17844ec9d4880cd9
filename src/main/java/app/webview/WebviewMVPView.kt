/*
 * View operations a presenter drives on a web view screen: visibility toggles, page title, loading
 * a url with headers, external links, sharing, loading and zoom state.
 */
package app.webview

import android.net.Uri

interface WebviewMVPView {

    fun setShareVisible(visible: Boolean)

    fun setCloseVisible(visible: Boolean)

    fun setShareButtonVisible(visible: Boolean)

    fun setMenuVisible(visible: Boolean)

    fun setPageTitle(title: String)

    fun openExternal(uri: Uri)

    fun loadUrl(url: String, headers: Map<String, String>)

    fun showShareUrl(url: String?)

    fun hideLoading()

    fun setZoomEnabled(enabled: Boolean)

    fun showSupportLink(url: String?)
}
