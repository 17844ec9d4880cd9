package app.posts.feed

/**
 * The per-row view state of the post lists: the feed adapter creates it and hands it to PostViewHolder,
 * which binds an IndexHolder (the selected image page), so the two names stand for one class.
 */
typealias PostViewState = IndexHolder
