/*
 * Contract for reporting whether the implementer is currently active.
 */
package app.comment.ui

interface Dismissable {
    fun isActive(): Boolean
}
