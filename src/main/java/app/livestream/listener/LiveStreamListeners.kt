/*
 * Supplies do-nothing implementations of four listener interfaces; each call builds a new
 * anonymous object whose methods just return Unit.
 */
package app.livestream.listener

/**
 * The public return type is inferred as StreamListener, since the object has that single
 * supertype.
 */
fun nullStreamListener() = object : StreamListener {
    override fun onStreamReady(url: String, streamId: String) = Unit
    override fun onStreamStarted() = Unit
    override fun onStreamStopped() = Unit
}

fun nullPreviewListener() = object : PreviewListener {
    override fun onPreviewData(data: String) = Unit
}

fun nullUpdateListener() = object : UpdateListener {
    override fun onUpdate(data: String) = Unit
}

fun nullChatListener() = object : ChatListener {
    override fun onStart() = Unit
    override fun onMessage(msg: String) = Unit
    override fun onEnabledChanged(enabled: Boolean) = Unit
}
