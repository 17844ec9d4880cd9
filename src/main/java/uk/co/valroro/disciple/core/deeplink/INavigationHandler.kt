/*
 * Deep link handling calls these methods to open screens; friendId may be null.
 */
package uk.co.valroro.disciple.core.deeplink

/**
 * Opens the account screens that a deep link may lead to.
 */
interface INavigationHandler {
    fun startAccountActivity()

    fun startFriendAccountActivity(friendId: Long?)

    fun startMusicPagerActivity()
}
