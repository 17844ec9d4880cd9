/*
 * Ordinals follow the declaration order: NONE 0, HASHTAG 1, ARCHIVE 2.
 */
package app.ui.common

/**
 * What the toolbar's search indicator searches: hashtags, the archive, or nothing.
 */
enum class SearchType {
    NONE,
    HASHTAG,
    ARCHIVE
}
