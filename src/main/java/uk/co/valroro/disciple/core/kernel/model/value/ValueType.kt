/*
 * Maps the kinds of custom field to the server's value_type strings. CustomUserField writes the
 * constant name to a parcel, and CustomValue.displayValue formats only DATE values specially.
 */
package uk.co.valroro.disciple.core.kernel.model.value

/**
 * The kind of a custom user field; value is the server's value_type.
 */
enum class ValueType(val value: String) {
    SHORT("short_text"),
    LONG("long_text"),
    NUMBER("number"),
    DATE("date"),
    URL("url"),
    MULTIPLE("multiple_choice");

    companion object {
        /**
         * Unknown or missing names fall back to SHORT, a plain line of text.
         */
        fun getByName(name: String?): ValueType = values().firstOrNull { it.value == name } ?: SHORT
    }
}
