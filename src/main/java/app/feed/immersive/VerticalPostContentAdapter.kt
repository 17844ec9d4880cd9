package app.feed.immersive

/**
 * The vertical list of one post's content in the immersive wall pager: the PostContentAdapter.
 */
typealias VerticalPostContentAdapter = PostContentAdapter
