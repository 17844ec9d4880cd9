/*
 * Each service pairs a display name with a Play Store URI. OTHER opens a store search for music
 * apps instead of one app's page.
 */
package app.core.music

/**
 * The music services an album can be opened in, with the name shown to the user and the store
 * page of the service's app, offered when the app is not installed.
 */
enum class StreamingService(val serviceName: String, val marketUrl: String) {
    SPOTIFY("Spotify", "market://details?id=com.spotify.music"),
    APPLE_MUSIC("Apple Music", "market://details?id=com.apple.android.music"),
    OTHER("a music app", "market://search?q=music&c=apps")
}
