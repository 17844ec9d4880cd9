package app.livestream.listener

/**
 * The kind carried by ShowError; setPlayerState compares it by identity.
 */
enum class StreamErrorKind {
    None,
    StreamError,
    UserConnectivity,
    Other
}
