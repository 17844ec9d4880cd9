/*
 * Declares callbacks for readiness with a URL and id, start, and stop.
 */
package app.livestream.listener

interface StreamListener {

    fun onStreamReady(url: String, streamId: String)

    fun onStreamStarted()

    fun onStreamStopped()
}
