/*
 * Both ExoPlayerCallback methods have default bodies that forward to this view's own two methods,
 * so an implementer only supplies those.
 */
package uk.co.valroro.domain.livechat

import app.chat.ui.ExoPlayerCallback

/**
 * The live stream screen as its view model sees it: when a chat message has gone (or failed) the
 * comment dialog closes, and an error is shown as an alert.
 */
interface ViewLiveStreamView : ExoPlayerCallback {

    fun showAlert(title: String, message: String)

    fun dissmisPostCommentDialog()

    override fun onReady() {
        dissmisPostCommentDialog()
    }

    override fun onError(howError: String, source: String) {
        // The error text becomes the alert's title, and the source becomes its message.
        showAlert(howError, source)
    }
}
