package app.listeners

/**
 * The same listener as [uk.co.valroro.listeners.UiRefreshListener], under the name the activity
 * base uses.
 */
typealias UiRefreshListener = uk.co.valroro.listeners.UiRefreshListener
