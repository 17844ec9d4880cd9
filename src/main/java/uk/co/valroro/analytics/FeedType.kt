/*
 * Lowercase constants keep the sent value identical to the enum name, so renaming a constant
 * changes the value the server receives.
 */
package uk.co.valroro.analytics

/**
 * The kind of feed a post was seen in; the constant's name is sent as "feed_type".
 */
enum class FeedType {
    group,
    profile
}
