/*
 * Kinds of target that a link can point to.
 */
package app.mediaplayer.tabs

enum class LinkTargetType {
    NONE,
    USER_PROFILE
}
