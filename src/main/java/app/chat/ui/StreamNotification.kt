/*
 * Notifications initializeView posts from the server stream state and premium status.
 */
package app.chat.ui

enum class StreamNotification {
    START_SOON,
    STREAMING_NOT_ALLOWED,
    STREAMING_NOTHING
}
