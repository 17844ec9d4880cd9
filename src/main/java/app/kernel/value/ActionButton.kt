/*
 * Immutable button value with an id, optional text, url and product name, and a secret flag.
 */
package app.kernel.value

data class ActionButton(
    val id: Int,
    val text: String?,
    val url: String?,
    val secret: Boolean,
    val productName: String?
)
