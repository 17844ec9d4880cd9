/*
 * Lowercase constant names equal the server's strings, so no name mapping is needed.
 */
package uk.co.valroro.model

/**
 * The kind of a custom user field; the constants carry the server's names.
 */
enum class ValueType {
    unknown,
    short_text,
    long_text,
    number,
    date,
    url,
    multiple_choice
}
