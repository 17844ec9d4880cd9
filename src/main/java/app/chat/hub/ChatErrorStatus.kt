/*
 * Lists the chat failure outcomes that ChatErrorMapper can produce.
 */
package app.chat.hub

enum class ChatErrorStatus {
    notAllowedFreeUser,
    full,
    connectionError
}
