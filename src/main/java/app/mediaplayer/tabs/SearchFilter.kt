/*
 * Filter modes for a search: none, archive or hashtag.
 */
package app.mediaplayer.tabs

enum class SearchFilter {
    NONE,
    ARCHIVE,
    HASHTAG
}
