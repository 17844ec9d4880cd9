/*
 * Declaration order fixes view types 0 to 3, so reordering the values renumbers the rows.
 */
package app.comment.ui

/**
 * The kinds of row in the hashtag and group search list; a row's view type is its ordinal.
 */
enum class RowType {
    TITLE,
    HASHTAG_SEARCH_ITEM,
    GROUPS_ITEM,
    HASHTAG_SEARCH_NO_ITEMS
}
