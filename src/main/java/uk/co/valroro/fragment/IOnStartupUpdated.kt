/*
 * Adapts StartupListener to the callback name the screens use. An implementer writes only
 * onStartupUpdated and inherits the forwarding from onStartupResponse.
 */
package uk.co.valroro.fragment

import app.comment.ui.StartupListener
import uk.co.valroro.api.response.StartupResponse

/**
 * A screen that redraws when a new startup response arrives. The activity hands the response to
 * its screens as a [StartupListener], which reaches [onStartupUpdated].
 */
interface IOnStartupUpdated : StartupListener {

    fun onStartupUpdated(startupResponse: StartupResponse)

    override fun onStartupResponse(response: StartupResponse) = onStartupUpdated(response)
}
