/*
 * Lets one object supply both the navigation handler and the deep-link handler.
 */
package uk.co.valroro.disciple.core.deeplink

interface DeepLinkNavigation {
    fun navigationHandler(): INavigationHandler

    fun deepLinkHandler(): IDeepLinkHandler
}
