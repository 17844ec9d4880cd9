package app.posts.feed

/**
 * The state of the groups row at the top of the one-feed wall, handed to its header holder by
 * the wall that owns the row.
 */
class GroupHeaderState
