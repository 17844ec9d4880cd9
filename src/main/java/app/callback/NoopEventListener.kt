/*
 * A StatusListener whose three callbacks do nothing, for callers that ignore online, stats and
 * status updates.
 */
package app.callback

import app.stream2.StreamState

class NoopEventListener : StatusListener {
    override fun onOnlineChanged(online: Boolean) {
        // no-op
    }

    override fun onStats(stats: StreamState) {
        // no-op
    }

    override fun onStatusText(text: String) {
        // no-op
    }
}
