/*
 * Contract for a component that refreshes itself and reports a Boolean result.
 */
package app.comment.ui

interface Refreshable2 {

    fun refresh(): Boolean

}
