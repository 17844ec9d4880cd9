package app.livestream.listener

/**
 * The kind carried by ShowError; setListener compares it by identity.
 */
enum class StreamErrorKind {
    None,
    StreamError,
    UserConnectivity,
    Other
}
