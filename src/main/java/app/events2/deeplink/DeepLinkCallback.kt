/*
 * Keeps the two handlers it is given for its whole life and returns the same objects on every
 * call. navigationController is the IDeepLinkHandler, and navigator is the INavigationHandler.
 */
package app.events2.deeplink

import uk.co.valroro.disciple.core.deeplink.DeepLinkNavigation
import uk.co.valroro.disciple.core.deeplink.IDeepLinkHandler
import uk.co.valroro.disciple.core.deeplink.INavigationHandler

/**
 * Hands a deep link's executor the two handlers of the screen it runs from: the deep-link handler
 * that opens in-app destinations and the navigator that starts activities.
 */
class DeepLinkCallback(
    private val navigationController: IDeepLinkHandler,
    private val navigator: INavigationHandler
) : DeepLinkNavigation {
    override fun navigationHandler(): INavigationHandler = navigator

    override fun deepLinkHandler(): IDeepLinkHandler = navigationController
}
