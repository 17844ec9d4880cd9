package app.ui.common

import app.activity.base.BaseActionBarActivity

/**
 * A screen whose toolbar can offer to share a link.
 */
interface IShareable {
    /**
     * Shows the share indicator for [url] with [title] as the message, or hides it when [url] is
     * null.
     */
    fun setShareUrl(url: String?, title: String?) {
        (this as? BaseActionBarActivity)?.showShareIndicator(url, title)
    }
}
