/*
 * Declares only two constants, with no data attached to either.
 */
package app.mediaplayer.tabs

/**
 * What the action bar shows in its profile icon's place: nothing, or the user's own avatar.
 */
enum class ProfileIconType {
    NONE,
    USER_PROFILE
}
