package app.livestream.listener.model.status

// Only the type is kept; the string argument is accepted but not stored.
class StreamStateInfo(
    val type: StreamType,
    value: String
)
