/*
 * The server's fields are read-only. customValue alone is mutable, and it stays null until
 * CustomUserFields.populate sets it.
 */
package uk.co.valroro.model

/**
 * A profile field that the community defines, as the server sends it, with the user's value for
 * it once CustomUserFields.populate has linked them.
 */
class CustomUserField(
        val id: Int = 0,
        val title: String = "",
        val valueType: ValueType? = null
) {
    var customValue: CustomValue? = null
}
