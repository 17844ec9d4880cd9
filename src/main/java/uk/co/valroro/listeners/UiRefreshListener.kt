/*
 * A single no-argument callback; the implementer decides what reloading means.
 */
package uk.co.valroro.listeners

/**
 * Asked to reload what a screen shows, for example after a purchase completes.
 */
interface UiRefreshListener {
    fun onRefresh()
}
