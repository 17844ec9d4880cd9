/*
 * Constants are capitalized because their names are sent verbatim.
 */
package uk.co.valroro.api

/**
 * The type of item whose likes are asked for; the constant's name is sent as "likeable_type".
 */
enum class LikeableType {
    Post,
    Asset
}
