/*
 * Declares a single-method contract for objects that can be dismissed.
 */
package app.dialogs

interface Dismissable {
    fun dismiss()
}
