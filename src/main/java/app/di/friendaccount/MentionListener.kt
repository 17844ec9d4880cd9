/*
 * Declares a single no-argument callback that fires when something changes.
 */
package app.di.friendaccount

interface MentionListener {

    fun onChanged()
}
