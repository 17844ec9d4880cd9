/*
 * Adding a sort order means adding a constant whose value is the server's path segment.
 */
package uk.co.valroro.api.request

/**
 * How a wall's posts are sorted; the value is the {sort_type} path segment of the wall route.
 */
enum class SortType(val value: String) {
    RECENT("recent_posts")
}
