/*
 * One callback with no arguments; the view must read the new configuration itself.
 */
package uk.co.valroro.view

/**
 * A view that redoes its own layout work when the activity's configuration changes.
 */
interface ConfigChangeAware {
    fun onConfigChanged()
}
