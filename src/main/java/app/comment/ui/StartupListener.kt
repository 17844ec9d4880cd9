/*
 * Callback contract for components that are handed a StartupResponse.
 */
package app.comment.ui

import uk.co.valroro.api.response.StartupResponse

interface StartupListener {

    fun onStartupResponse(response: StartupResponse)

}
