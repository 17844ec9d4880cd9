/*
 * A StreamEventListener that ignores all five events: messages, start, stop, reset and retry
 * return without effect.
 */
package app.callback

class NoopSessionListener : StreamEventListener {
    override fun onMessage(sender: String, message: String) {
        // no-op
    }

    override fun onStart() {
        // no-op
    }

    override fun onStop() {
        // no-op
    }

    override fun onReset() {
        // no-op
    }

    override fun onRetry() {
        // no-op
    }

}
